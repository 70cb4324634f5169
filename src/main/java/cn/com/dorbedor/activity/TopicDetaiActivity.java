/*
 * Shows one discussion subject: a header with its title, description and post count, then a paged
 * list of its posts sorted by either a hot or a new tab. onCreate reads the subject id, builds the
 * views, fires the first request and registers for EventBus events. Every load goes through
 * reqData, which posts the shared req object; its pageNum and type fields are the paging state
 * that refresh, load-more, tab switches and onStart change before calling it. Praise and follow
 * events edit the loaded items in place, and onStart reloads when a login has happened while the
 * screen was away.
 */
package cn.com.dorbedor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.adapter.NewSubjectItemAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindSubjectDetailReq;
import cn.com.dorbedor.model.FindSubjectDetailRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.TopicInfo;
import cn.com.dorbedor.model.TopicItemInfo;
import cn.com.dorbedor.model.TopicPraiseEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

@Route(path = "/app/TopicDetaiActivity")
public class TopicDetaiActivity extends BaseActivity {

    /**
     * Event id passed to MobclickAgent.onEvent; the label argument ("pageshow", "hot_click",
     * "new_click", "send_topic_click") tells the actions apart.
     */
    public static final String umengId = "topictDetaiActivity";
    private String subjectId;
    private View header;
    /**
     * Selected tab: 0 is hot (request type 1), 1 is new (request type 2). It starts at 0, matching
     * the hot tab being selected in initView.
     */
    int currentIndex;
    private TextView tv_subject_title;
    private TextView tv_subject_desc;
    private TextView tv_subject_num;
    private RelativeLayout ll_subject_out;
    private TextView tv_subject_num_out;
    private RelativeLayout rl_subject_send_out;

    private TextView tv_subject_hot;
    private TextView tv_subject_new;
    private XRecyclerView xrv_content;
    NewSubjectItemAdapter adapter;
    /**
     * Single request object reused for every call, so subjectid, type and pageNum carry over
     * between requests.
     */
    FindSubjectDetailReq req = new FindSubjectDetailReq();
    private TextView tv_title;
    /**
     * Set while a request is in flight so reqData drops further calls; both callbacks clear it.
     */
    boolean isReq;//是否加载
    TopicDetaiActivity mContext;
    private View v_line;
    private LinearLayoutManager layoutManager;

    /**
     * Width of one tab, half the screen width, used as the underline's travel distance in move.
     */
    private int scroll_w;

    /**
     * The subjectId extra written here is the one onCreate reads back.
     */
    public static void actionStart(Activity mContext, String subjectId) {
        Intent intent = new Intent(mContext, TopicDetaiActivity.class);
        intent.putExtra("subjectId", subjectId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_subject_detai);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        subjectId = getIntent().getStringExtra("subjectId");
        if (StringUtils.isBlank(subjectId)) {
            onBackPressed();
        }
        req.type = 1;
        req.subjectid = subjectId;
        // Login state at creation, compared in onStart to detect a login or logout that happened
        // while another screen was shown.
        isLogined = LoginUtils.isLoggedIn();
        initView();
        reqData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(TopicPraiseEvent event) {
        if (event != null) {
            setPraise(event.praisenum, event.topicid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    /**
     * 30dp in pixels; once the header has scrolled further than this, the toolbar shows the
     * subject title instead of the generic label.
     */
    private int dp30;

    private void initView() {
        dp30 = ScreenUtils2.dpToPx(mContext, 30.0F);
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("话题");

        header = View.inflate(mContext, cn.com.dorbedor.R.layout.header_subject_detai, null);
        tv_subject_title = header.findViewById(cn.com.dorbedor.R.id.tv_subject_title);
        tv_subject_desc = header.findViewById(cn.com.dorbedor.R.id.tv_subject_desc);
        tv_subject_num = header.findViewById(cn.com.dorbedor.R.id.tv_subject_num);
        ll_subject_out = findViewById(cn.com.dorbedor.R.id.ll_subject_out);
        tv_subject_num_out = findViewById(cn.com.dorbedor.R.id.tv_subject_num_out);
        rl_subject_send_out = findViewById(cn.com.dorbedor.R.id.rl_subject_send_out);
        ll_subject_out.setVisibility(View.GONE);

        tv_subject_hot = header.findViewById(cn.com.dorbedor.R.id.tv_subject_hot);
        tv_subject_new = header.findViewById(cn.com.dorbedor.R.id.tv_subject_new);
        // The pinned copy of the send button and the header's copy behave the same: log in first,
        // then open SendTopicActivity, but only after a response has filled subject.
        rl_subject_send_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().login(mContext);
                } else {
                    if (subject == null) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext, umengId, "send_topic_click");
                    SendTopicActivity.actionStart(mContext, subject);
                }
            }
        });
        header.findViewById(cn.com.dorbedor.R.id.rl_subject_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.isLoggedIn()) {
                    LoginNavigator.getInstance().login(mContext);
                } else {
                    if (subject == null) {
                        return;
                    }
                    MobclickAgent.onEvent(mContext, umengId, "send_topic_click");
                    SendTopicActivity.actionStart(mContext, subject);
                }
            }
        });
        tv_subject_hot.setOnClickListener(tabClick);
        tv_subject_new.setOnClickListener(tabClick);
        tv_subject_hot.setSelected(true);
        // Text heights are 0 until the header is laid out, so the listener waits for a non-zero
        // description height, then removes itself. It sets the pinned bar's resting offset to 25dp
        // plus the title and description heights, for example 25dp = 75px, 100px and 60px gives a
        // top of 235px.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tv_subject_desc.getHeight() != 0) {
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    top = ScreenUtils2.dpToPx(mContext, 25.0F) + tv_subject_desc.getHeight() + tv_subject_title.getHeight();
                    ll_subject_out.setPadding(0, top, 0, 0);
                }
            }
        });
        v_line = header.findViewById(cn.com.dorbedor.R.id.v_line);
        int w = AppContext.instance.getScreenWidth() / 2;
        scroll_w = w;
        xrv_content = findViewById(R.id.xrv_content);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1, while load-more reuses the pageNum left
                // incremented by the last success.
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
        xrv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // header.getTop() goes negative as the header scrolls up; this local shadows the
                // field, which is reached through TopicDetaiActivity.this.top.
                int top = header.getTop();
                if (Math.abs(top) > dp30) {
                    tv_title.setText(tv_subject_title.getText());
                } else {
                    tv_title.setText("话题");
                }
                // Until the layout listener has measured the header, there is no offset to work
                // from, so only the title swap runs.
                if (TopicDetaiActivity.this.top == 0) {
                    return;
                }
                // show the pinned bar once the header has scrolled past half of its offset
                top = TopicDetaiActivity.this.top + top;
                // With a field top of 200 and a header top of -120, the remaining offset is 80.
                // That is below 100, so the bar appears with 80px of top padding.
                if (top < TopicDetaiActivity.this.top / 2) {
                    ll_subject_out.setVisibility(View.VISIBLE);
                } else {
                    ll_subject_out.setVisibility(View.GONE);
                }
                // From the second visible position onward the header is treated as gone, so the
                // bar sits flush at 0. Negative offsets are clamped to 0 too.
                int firstPos = layoutManager.findFirstVisibleItemPosition();
                if (firstPos >= 2) {
                    top = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                ll_subject_out.setPadding(0, top, 0, 0);
            }
        });
        xrv_content.addHeaderView(header);
    }

    /**
     * Resting top padding of the pinned bar; it stays 0 until the first non-zero-height layout of
     * the header.
     */
    int top = 0;
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the already-selected tab does nothing. Otherwise both tabs are disabled
            // until the response or error handler re-enables them, so no second switch can start
            // mid-request.
            if (v == tv_subject_hot) {
                if (currentIndex == 0) {
                    return;
                }
                MobclickAgent.onEvent(mContext, umengId, "hot_click");
                move(1, 0);
                currentIndex = 0;
                tv_subject_hot.setSelected(true);
                tv_subject_new.setSelected(false);
                tv_subject_hot.setEnabled(false);
                tv_subject_new.setEnabled(false);
                req.type = 1;
                req.pageNum = 1;
                reqData();
            } else if (v == tv_subject_new) {
                if (currentIndex == 1) {
                    return;
                }
                MobclickAgent.onEvent(mContext, umengId, "new_click");
                move(0, 1);
                currentIndex = 1;
                tv_subject_hot.setSelected(false);
                tv_subject_new.setSelected(true);
                tv_subject_hot.setEnabled(false);
                tv_subject_new.setEnabled(false);
                req.type = 2;
                req.pageNum = 1;
                reqData();
            }
        }
    };

    /**
     * Slides the underline between tab slots given as indexes 0 or 1; with a 1080px screen,
     * move(0, 1) animates translationX from 0 to 540 over 200ms.
     */
    private void move(int from, int to) {
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(v_line, "translationX", from * scroll_w, to * scroll_w);
        mAnimator.setDuration(200);
        mAnimator.start();
    }

    /**
     * The first call creates the adapter and attaches it, whatever isAppend says. Later calls
     * either replace the list, for page 1, or add to its end.
     */
    private void setAdapter(ArrayList<TopicItemInfo> datas, boolean isAppend) {
        if (adapter == null) {
            adapter = new NewSubjectItemAdapter(mContext, datas, false, true, true);
            xrv_content.setAdapter(adapter);
        } else {
            if (isAppend) {
                adapter.AppendDatas(datas);
            } else {
                adapter.setDatas(datas);
            }
        }
    }

    /**
     * The callbacks re-enable the tabs and clear isReq. On success they update the header, fill or
     * extend the list depending on whether pageNum was 1, and then advance pageNum.
     */
    public void reqData() {
        if (isReq) {
            return;
        }
        isReq = true;
        AppContext.instance.getHttpClient().post("https://api.topics.example/community/findSubjectDetail.do", FindSubjectDetailRes.class, req, new NetWorkListener<FindSubjectDetailRes>(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                xrv_content.refreshComplete();
                xrv_content.refreshComplete();
                tv_subject_hot.setEnabled(true);
                tv_subject_new.setEnabled(true);
                isReq = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(FindSubjectDetailRes response) {
                isReq = false;
                xrv_content.refreshComplete();
                tv_subject_hot.setEnabled(true);
                tv_subject_new.setEnabled(true);
                // A recode other than 0 only shows restr in a toast; pageNum and the list stay as
                // they were.
                if (response.recode == 0) {
                    if (response.subject != null) {
                        mContext.subject = response.subject;
                        setHeader(response.subject);
                    }
                    BasePage page = response.page;
                    if (page != null && page.result != null) {
                        if (req.pageNum == 1) {
                            setAdapter(page.result, false);
                        } else {
                            setAdapter(page.result, true);
                        }
                        // Load-more stays on until the adapter holds totalcount items; with
                        // totalcount 25 and 10-item pages, it turns off after the third page
                        // brings the count to 25.
                        if (adapter.getItemCount() == response.page.totalcount) {
                            xrv_content.setLoadingMoreEnabled(false);
                        } else {
                            xrv_content.setLoadingMoreEnabled(true);
                        }
                        req.pageNum++;
                    } else {
                        xrv_content.setLoadingMoreEnabled(false);
                        // A missing page turns off load-more and passes an empty list, which only
                        // creates an empty adapter if none exists yet.
                        setAdapter(new ArrayList<>(), true);
                    }
                } else {
                    showToast(response.restr);
                }
            }
        });
    }

    /**
     * Filled from the first successful response; until then, both send buttons ignore taps.
     */
    public TopicInfo subject;

    public void setHeader(TopicInfo subject) {
        if (subject != null) {
            tv_subject_title.setText(subject.title);
            tv_subject_desc.setText(subject.profile);
            // The same count goes into the header and into the pinned bar that replaces the header
            // while scrolling.
            tv_subject_num.setText(subject.topicnum + "个讨论");
            tv_subject_num_out.setText(subject.topicnum + "个讨论");
        }
    }

    /**
     * 设置点赞操作
     */
    public void setPraise(int count, String id) {
        // Nothing is loaded before the first response creates the adapter, so the event is
        // ignored. Otherwise every item whose id matches gets the new count, then the whole list
        // is redrawn.
        if (adapter == null) {
            return;
        }
        List<TopicItemInfo> datas = adapter.getDatas();
        for (TopicItemInfo item : datas) {
            if (item.id.equals(id)) {
                item.praisenum = count;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(GuanzhuEvent event) {
        // Every post by the followed or unfollowed user is updated, because one author can appear
        // several times; isattention is stored as the string "1" or "0".
        if (event != null && adapter != null) {
            List<TopicItemInfo> datas = adapter.getDatas();
            for (TopicItemInfo item : datas) {
                if (item.userid.equals(event.item.userid)) {
                    if (event.item.follower) {
                        item.isattention = "1";
                    } else {
                        item.isattention = "0";
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isLogined;

    @Override
    protected void onStart() {
        super.onStart();
        // After a login, reloading from page 1 fetches the list again for the logged-in user.
        // After a logout, the loaded items are only redrawn. isLogined is never reassigned here,
        // so these checks keep comparing against the state at creation.
        if (!isLogined && LoginUtils.isLoggedIn()) {
            req.pageNum = 1;
            reqData();
        } else if (isLogined && !LoginUtils.isLoggedIn()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
