package com.dorbedor.login.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.example.modulecommon.base.App;
import com.dorbedor.login.ViewClickListener;
import com.renrivex.modulelogin.R;
import com.renrivex.moduletools.widget.dialog.DialogUtils;

public class OneKeyLoginViewBuilder {
    public static ShanYanUIConfig build(Context context, final ViewClickListener listener){
        DialogUtils.dismissLoading(context);
        RelativeLayout oneKeyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        oneKeyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        oneKeyView.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from ( context ).inflate(R.layout.relative_item_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //距离底部100dp
        layoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(100));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);
        ImageView weixin = (ImageView) relativeLayout.findViewById(R.id.weixin);
        ImageView qq = (ImageView) relativeLayout.findViewById(R.id.qq);
        ImageView weibo = (ImageView) relativeLayout.findViewById(R.id.weibo);
        ImageView huawei = relativeLayout.findViewById(R.id.huawei);
        if(!"huawei".equals(App.channel)){
            huawei.setVisibility(View.GONE);
        }else{
            huawei.setVisibility(View.VISIBLE);
        }
        ImageView shouji = relativeLayout.findViewById(R.id.shouji);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        huawei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        shouji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });


        Drawable backDrawable = context.getResources().getDrawable(R.mipmap.sy_bkg);//授权界面背景图片
        Drawable returnDrawable = context.getResources().getDrawable(R.mipmap.sy_fanhui);//授权页返回按键图片
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.kj_logo);//logo图片
        Drawable loginBtnNolClickableDrawable = context.getResources().getDrawable(R.drawable.sy_login_btn_bg);//按钮背景图片
        Drawable loginBtnNUNCheckedDrawable = context.getResources().getDrawable(R.mipmap.sy_uncheck);//checkbox未选中
        Drawable loginBtnCheckedDrawable = context.getResources().getDrawable(R.mipmap.sy_check);//checkbox选中状态

        return new ShanYanUIConfig.b_2()
                .x2(Color.parseColor("#ffffff"))
                .F2("")
                .H2(-16250872)
                .E2(returnDrawable)
                .C2(12)
                .y2(20)
                .A2(15)
                .D2(false)
                .T1(false)
                .Q1(backDrawable)
                .s2(logoDrawable)
                .v2(40)
                .w2(90)
                .q2(90)
                .r2(false)
                .P2(-1)
                .K2(315)
                .Q2(22)
                .l2("本机号码一键登录")
                .n2(-15327700)
                .h2(loginBtnNolClickableDrawable)
                .i2(210)
                .o2(18)
                .p2(315)
                .g2(44)
                .N1("看鉴用户服务协议", "https://agreement.example/webapp/port.html")
                .P1("看鉴用户隐私协议", "https://agreement.example/webapp/private.html")
                .M1( -5987164, -1 )
                .s3("登录同意","和","、","、","并授权看鉴获取本机号码")
                .v3(11)
                .m3(15)
                .k3(25)
                .R3(loginBtnNUNCheckedDrawable)
                .a2(loginBtnCheckedDrawable)
                .M3(-6710887)
                .I3(295)
                .N3(12)
                .I1(relativeLayout,false,false,null)
                .K1();
    }
}
