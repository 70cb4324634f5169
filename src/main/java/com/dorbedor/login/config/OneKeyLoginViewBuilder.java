/*
 * Builds the ShanYanUIConfig for the one-key login page. It first clears any loading dialog on the
 * given context, then inflates a row of five login icons anchored bottom-center and sends every
 * icon tap to the caller's ViewClickListener with the tapped view. It then loads the page's
 * drawables and chains them, together with fixed sizes, offsets, texts and two privacy links, into
 * the SDK builder, attaching the icon row as a custom view. The method keeps no state of its own;
 * each call inflates new views and returns a new config.
 */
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
import com.example.modulecommon.utils.DialogUtils;

public class OneKeyLoginViewBuilder {
    /**
     * context must be able to inflate layouts and resolve resources; listener must be non-null,
     * because every click handler calls it without a check.
     */
    public static ShanYanUIConfig build(Context context, final ViewClickListener listener){
        // Clears any loading dialog tied to this context before the page is configured, so it does
        // not stay on screen once the page is shown.
        DialogUtils.dismissLoading(context);
        RelativeLayout oneKeyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        oneKeyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        oneKeyView.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from ( context ).inflate(R.layout.relative_item_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //距离底部100dp
        layoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(100));
        // ALIGN_PARENT_BOTTOM pins the row to the parent's bottom edge and CENTER_HORIZONTAL
        // centers it; the bottom margin then lifts it off that edge.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(layoutParams);
        // The icons are looked up inside the inflated row, because the row is not attached to any
        // window at this point.
        ImageView weixin = (ImageView) relativeLayout.findViewById(R.id.weixin);
        ImageView qq = (ImageView) relativeLayout.findViewById(R.id.qq);
        ImageView weibo = (ImageView) relativeLayout.findViewById(R.id.weibo);
        ImageView huawei = relativeLayout.findViewById(R.id.huawei);
        // The extra icon shows only when App.channel equals this exact literal; equals is called
        // on the literal, so a null channel just hides the icon.
        if(!"huawei".equals(App.channel)){
            huawei.setVisibility(View.GONE);
        }else{
            huawei.setVisibility(View.VISIBLE);
        }
        ImageView shouji = relativeLayout.findViewById(R.id.shouji);
        // Each of the five handlers passes the tapped view to the same listener unchanged, so the
        // listener has to tell the icons apart itself, for example by view id.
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

        // Offsets named ...BottomY count up from the bottom: privacy text 25, login button 210,
        // slogan 295, number 315, while the logo is placed 40 from the top. Colors are packed ARGB
        // ints; the negative literals are negative only because the alpha byte sets the sign bit.
        return new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(-16250872)
                .setNavReturnImgPath(returnDrawable)
                .setNavReturnBtnWidth(12)
                .setNavReturnBtnHeight(20)
                .setNavReturnBtnOffsetX(15)
                .setNavReturnImgHidden(false)
                .setAuthNavHidden(false)
                .setAuthBGImgPath(backDrawable)
                .setLogoImgPath(logoDrawable)
                .setLogoOffsetY(40)
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoHidden(false)
                .setNumberColor(Color.WHITE)
                .setNumFieldOffsetBottomY(315)
                .setNumberSize(22)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(-15327700)
                .setLogBtnImgPath(loginBtnNolClickableDrawable)
                .setLogBtnOffsetBottomY(210)
                .setLogBtnTextSize(18)
                .setLogBtnWidth(315)
                .setLogBtnHeight(44)
                .setAppPrivacyOne("看鉴用户服务协议", "https://agreement.example/webapp/port.html")
                .setAppPrivacyTwo("看鉴用户隐私协议", "https://agreement.example/webapp/private.html")
                .setAppPrivacyColor( -5987164, Color.WHITE )
                .setPrivacyText("登录同意","和","、","、","并授权看鉴获取本机号码")
                .setPrivacyTextSize(11)
                .setPrivacyOffsetX(15)
                .setPrivacyOffsetBottomY(25)
                .setUncheckedImgPath(loginBtnNUNCheckedDrawable)
                .setCheckedImgPath(loginBtnCheckedDrawable)
                .setSloganTextColor(-6710887)
                .setSloganOffsetBottomY(295)
                .setSloganTextSize(12)
                .addCustomView(relativeLayout,false,false,null)
                .build();
    }
}
