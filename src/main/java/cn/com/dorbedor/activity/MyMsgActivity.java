package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.CommunityMsgInfo;
import cn.com.dorbedor.model.FindUnReadCommunityMsgRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.DateUtil;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView.LoadingListener;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的消息
 */
public class MyMsgActivity extends BaseActivity {
    public static final String umengId = "myMsgActivity";
    BaseReq req = new BaseReq();
    NewCommonAdapter<CommunityMsgInfo> adapter;
    private ListView lv_content;
    private XRecyclerView xrv_content;
    MyMsgActivity mContext;

    private View rl_empty;
    boolean isReq, isReqClear;
    private ImageView iv_delete;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, MyMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_my_msg);

        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);

        initView();

        req.pageSize = 20;
        reqData();
    }

    private void initView() {
        View back = findViewById(R.id.back_new);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的消息");
        rl_empty = findViewById(R.id.rl_empty);
        iv_delete = (ImageView) findViewById(R.id.share);
        iv_delete.setImageResource(cn.com.dorbedor.R.drawable.msg_clear_icon);
        int px = ScreenUtils2.dpToPx(mContext, 11.0F);
        iv_delete.setPadding(px, px, px, px);
        iv_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getDatas() != null
                        && adapter.getDatas().size() > 0) {
                    reqClearMsg();
                }
            }
        });

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(llm);
        xrv_content.setLoadingMoreEnabled(true);
        xrv_content.setLoadingListener(new LoadingListener() {

            @Override
            public void onRefresh() {
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
    }

    private void reqClearMsg() {
        if (isReqClear)
            return;
        isReqClear = true;
        AppContext.instance.getHttpClient().post("https://api.app.example/msg/clearAllCommunityMsg.do", BaseBean.class, "",
                new NetWorkListener<BaseBean>(mContext) {
                    @Override
                    public void onLoginResponse(BaseBean response) {
                        isReqClear = false;
                        if (response.recode == 0) {
                            showToast(response.restr);
                            setAdapter(
                                    new ArrayList<CommunityMsgInfo>(), false);
                            AppContext.instance.getMsgCountManager().setCommunityMsgCount(0);
                        } else {
                            showToast(response.restr);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isReqClear = false;
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }
                });
    }

    private void reqData() {
        if (isReq)
            return;
        isReq = true;

        AppContext.instance.getHttpClient().post("https://api.app.example/msg/findUnReadCommunityMsg.do", FindUnReadCommunityMsgRes.class,
                req, new NetWorkListener<FindUnReadCommunityMsgRes>(
                        this) {
                    @Override
                    public void onLoginResponse(FindUnReadCommunityMsgRes response) {
                        isReq = false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        if (response.recode == 0) {
                            if (response.page != null && response.page.result != null) {
                                if (req.pageNum == 1) {
                                    setAdapter(response.page.result, false);
                                } else {
                                    setAdapter(response.page.result, true);
                                }
                                req.pageNum++;
                                if (response.page.totalcount == adapter.getItemCount()) {
                                    xrv_content.setLoadingMoreEnabled(false);
                                } else {
                                    xrv_content.setLoadingMoreEnabled(true);
                                }
                            } else {
                                setAdapter(new ArrayList<>(), false);
                            }
                        } else {
                            showToast(response.restr);
                        }
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                iv_delete.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_empty.setVisibility(View.GONE);
                            }
                        } else {
                            iv_delete.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isReq = false;
                        xrv_content.refreshComplete();
                        if (adapter != null) {
                            if (adapter.getItemCount() == 0) {
                                iv_delete.setVisibility(View.GONE);
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_empty.setVisibility(View.GONE);
                            }
                        } else {
                            iv_delete.setVisibility(View.GONE);
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }
                });
    }

    boolean isflag = false;

    @Override
    protected void onDestroy() {
        AppContext.instance.getMsgCountManager().refreshMsgCount();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, umengId, "pageshow");
        isflag = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isflag) {
            req.pageNum = 1;
            reqData();
        }
    }

    private void setAdapter(List<CommunityMsgInfo> list, boolean append) {
        if (adapter == null) {
            adapter = new NewCommonAdapter<CommunityMsgInfo>(mContext, list,
                    cn.com.dorbedor.R.layout.item_community_msg) {

                @Override
                public void convert(NewViewHolder holder, View convertView, final CommunityMsgInfo info,
                                    int position) {
                    final TextView view = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_msg_content);
                    TextView time = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_msg_time);
                    time.setText(DateUtil.formatTime(info.intime));
                    SpannableStringBuilder style = new SpannableStringBuilder(info.sender);
                    int senderTextEndIndext = style.length();
                    style.append(info.content);
                    int contentTextEndIndext = style.length();
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")), 0, senderTextEndIndext,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), senderTextEndIndext,
                            contentTextEndIndext,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(style);
                    convertView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ViewpointDetailActivity.actionStart(mContext,
                                    info.topicid, info.id);
                            new Thread() {
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mContext.runOnUiThread(new Runnable() {
                                        public void run() {
                                            adapter.getDatas().remove(info);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                                }

                                ;
                            }.
                            start();
                        }
                    });
                }
            };
            xrv_content.setAdapter(adapter);
        } else {
            if (append) {
                adapter.AppendDatas(list);
            } else {
                adapter.setDatas(list);
            }
        }
    }
}
