/*
 * Shows one community post: the author header, a body of text and image blocks, the avatars of
 * users who praised it, and a paged list of comments, plus top and bottom bars for praising,
 * collecting, sharing and commenting. onCreate copies topicid, msgid and isGoHome from the launch
 * intent into the shared request, builds the views in initView and calls reqData. Each detail
 * response fills the header through setHeader and setDetailContent and passes comments to
 * setCommentAdapter. The loaded post is kept in topic, which the praise, collect and follow
 * handlers read and then update after their own requests succeed. Each request method has a
 * boolean flag that drops repeat calls until its callback runs, and EventBus subscribers keep
 * follow state and login-driven reloads in step with other screens.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.PicturePreview.PicturePreviewBuilder;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.AddTopicCollectReq;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.FindTopicDetailReq;
import cn.com.dorbedor.model.FindTopicDetailRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.model.PraiseTopicReq;
import cn.com.dorbedor.model.PraiseTopicRes;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import cn.com.dorbedor.model.TopicDetaiContent;
import cn.com.dorbedor.model.TopicDetaiInfo;
import cn.com.dorbedor.model.TopicPraiseEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;
import com.renrivex.moduletools.weight.CircleImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 帖子详情
 */
@Route(path = "/app/ViewpointDetailActivity")
public class ViewpointDetailActivity extends BaseActivity {
    /**
     * Passed to MobclickAgent as the event id for page-show and praise-list taps, and to the
     * picture preview.
     */
    public static final String umengId = "viewpointDetailActivity";
    /**
     * Post from the latest detail response that carried one; null until then, so click handlers
     * check it before use.
     */
    public TopicDetaiInfo topic;
    /**
     * Shared request for the detail call; pageNum holds the next comment page to fetch and is
     * advanced after each page arrives.
     */
    public FindTopicDetailReq req = new FindTopicDetailReq();
    private View ll_topic_bottom;
    private TextView tv_topic_zan_num;
    private TextView tv_topic_comment_num;
    private TextView tv_topic_share_num;
    private TextView tv_topic_send;
    private XRecyclerView xrv_content;
    private ImageView iv_topic_top_zan;

    ViewpointDetailActivity mContext;
    private View header_detail;
    private ImageView iv_disc_sign_logo;
    private ImageView iv_detail_seal;
    private LinearLayout ll_topic_ghzj;
    private ImageView iv_user_icon;
    private ImageView iv_vip_member_icon;
    private TextView tv_user_name;
    private TextView tv_disc_user_sign;
    private TextView ll_topic_title;
    private LinearLayout ll_topic_detail;
    private TextView tv_topic_ghzj_add;
    private TextView tv_is_follow;
    private TextView tv_topic_ghzj_content;
    private TextView tv_praise_title;
    private TextView tv_comment_title;
    private View line;
    private View rl_user_auth_area;
    private ImageView iv_topic_zan;
    private ImageView iv_topic_share;
    private ImageView iv_topic_collection;
    private RelativeLayout rl_praise_detail;
    /**
     * Built on the first tap of a certified author's area and reused after that.
     */
    private AlertDialog authDialog;
    /**
     * Created lazily by setCommentAdapter on the first response; later pages go through
     * AppendDatas or setDatas.
     */
    NewCommonAdapter<TopicCommentInfo> commentAdapter;
    private int dp10;
    /**
     * Pixel widths of the follow button: dp51 in the followed state, dp41 in the unfollowed state.
     */
    private int dp41;
    private int dp51;
    /**
     * Width for body images, screen width minus 24dp; on a 1080px screen at 3x density this is
     * 1080 - 72 = 1008px.
     */
    private int img_w;
    /**
     * Built in onCreate once topicid is known, and handed to each share click listener.
     */
    public AddShareCountReq addShareCountReq;

    @Override
    public void finish() {
        // When launched with isGoHome "true", closing the page also starts HomeActivity; any other
        // value, including the "false" from the three-argument actionStart or null, only finishes.
        if("true".equals(isGoHome)){
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    private void initView() {
        // These sizes are computed here because setFollow and setDetailContent size views with
        // them later.
        dp41 = ScreenUtils2.dpToPx(mContext, 41);
        dp51 = ScreenUtils2.dpToPx(mContext, 51);
        img_w = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 24);

        // The top bar's praise and comment entries need a login; without one they open the login
        // flow instead of acting.
        findViewById(R.id.ll_topic_top_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginUtils.isLoggedIn()) {
                    reqPraise();
                }else{
                    LoginNavigator.getInstance().login(mContext);
                }
            }
        });
        findViewById(R.id.ll_topic_top_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        findViewById(R.id.ll_topic_top_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginUtils.isLoggedIn()) {
                    SendCommentActivity.actionStart(mContext, req.topicid, null, null);
                }else{
                     LoginNavigator.getInstance().login(mContext);
                }
            }
        });
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The post header is inflated on its own and added to the recycler as a header view at the
        // end of initView, so it scrolls above the comments.
        header_detail = View.inflate(mContext, R.layout.header_topic_detail, null);
        ll_topic_detail = (LinearLayout) header_detail.findViewById(R.id.ll_topic_detail);
        rl_praise_detail = (RelativeLayout) header_detail.findViewById(R.id.rl_praise_detail);
        line = header_detail.findViewById(R.id.line);

        tv_comment_title = (TextView) header_detail.findViewById(R.id.tv_comment_title);
        ll_topic_title = (TextView) header_detail.findViewById(R.id.ll_topic_title);
        tv_praise_title = (TextView) header_detail.findViewById(R.id.tv_praise_title);
        iv_disc_sign_logo = (ImageView) header_detail.findViewById(R.id.iv_disc_sign_logo);
        iv_detail_seal = (ImageView) header_detail.findViewById(R.id.iv_detail_seal);
        iv_user_icon = (ImageView) header_detail.findViewById(R.id.iv_user_icon);
        // Tapping the author's avatar opens their space, but only after a post has loaded.
        iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topic!=null){
                    UserSpaceActivity.actionStart(mContext,topic.userid);
                }
            }
        });
        iv_vip_member_icon = (ImageView) header_detail.findViewById(R.id.iv_vip_member_icon);
        tv_user_name = (TextView) header_detail.findViewById(R.id.tv_user_name);
        tv_disc_user_sign = (TextView) header_detail.findViewById(R.id.tv_disc_user_sign);
        tv_is_follow = (TextView) header_detail.findViewById(R.id.tv_is_follow);
        ll_topic_ghzj = (LinearLayout) header_detail.findViewById(R.id.ll_topic_ghzj);
        tv_topic_ghzj_content = (TextView) header_detail.findViewById(R.id.tv_topic_ghzj_content);
        // Header collect button: when the post is already collected it only repeats the success
        // toast and sends nothing, so this button can add a collection but not remove one. The
        // bottom collection icon toggles both ways.
        header_detail.findViewById(R.id.tv_topic_ghzj_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginUtils.isLoggedIn()) {
                    MobclickAgent.onEvent(mContext,"ghzj_click");
                    if (topic != null && "1".equals(topic.iscollect)) {
                        showToast("收藏成功");
                        return;
                    }
                    if(topic != null) reqCollention(topic.iscollect);
                }else {
                     LoginNavigator.getInstance().login(mContext);
                }
            }
        });
        rl_user_auth_area = header_detail.findViewById(R.id.rl_user_auth_area);

        tv_topic_zan_num = (TextView) findViewById(R.id.tv_topic_zan_num);
        tv_topic_comment_num = (TextView) findViewById(R.id.tv_topic_comment_num);
        tv_topic_share_num = (TextView) findViewById(R.id.tv_topic_share_num);
        tv_topic_send = (TextView) findViewById(R.id.tv_topic_send);
        // This send button opens the comment screen directly, with no login check, unlike the top
        // comment entry.
        tv_topic_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCommentActivity.actionStart(mContext,req.topicid,null,null);
            }
        });
        ll_topic_bottom = findViewById(R.id.ll_topic_bottom);
        iv_topic_top_zan = (ImageView) findViewById(R.id.iv_topic_top_zan);
        iv_topic_share = (ImageView) findViewById(R.id.iv_topic_share);

        iv_topic_zan = (ImageView) findViewById(R.id.iv_topic_zan);
        iv_topic_collection = (ImageView) findViewById(R.id.iv_topic_collection);
        // The bottom collection icon toggles: reqCollention reads the current iscollect and asks
        // for the opposite state.
        iv_topic_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginUtils.isLoggedIn()) {
                    if(topic != null) reqCollention(topic.iscollect);
                }else{
                     LoginNavigator.getInstance().login(mContext);
                }
            }
        });
        // Stays hidden until a detail response carries shareInfo; the top share entry is shown
        // regardless.
        iv_topic_share.setVisibility(View.GONE);
        iv_topic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        dp10 = ScreenUtils2.dpToPx(mContext, 10f);


        xrv_content = (XRecyclerView)findViewById(R.id.xrv_content);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(manager);
        // Pull-to-refresh restarts from page 1; load-more fetches the page in req.pageNum, which
        // reqData advanced after the previous page.
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        // The header goes in after the layout manager and listener are set; the adapter is
        // attached later by setCommentAdapter.
        xrv_content.addHeaderView(header_detail);
    }

    /**
     * Set while a collect request is in flight so that double taps send a single request; both
     * callbacks clear it.
     */
    boolean isCollectReq;
    private AddTopicCollectReq collectReq;
    private void reqCollention(String iscollect) {
        if(isCollectReq)
            return;
        isCollectReq = true;
        collectReq = new AddTopicCollectReq();
        collectReq.id = req.topicid;
        // Asks for the opposite state: a collected "1" sends collectType "0", and anything else,
        // null included, sends "1".
        if("1".equals(iscollect)){
            collectReq.collectType = "0";
        }else{
            collectReq.collectType = "1";
        }

        AppContext.instance.getHttpClient().post("https://api.viewpoint-app.example/community/addTopicCollect.do", BaseBean.class, collectReq, new NetWorkListener<BaseBean>(mContext) {
            @Override
            public void onErrorResponse(VolleyError e) {
                isCollectReq = false;
                showToast(e.toString());
            }

            @Override
            public void onLoginResponse(BaseBean baseBean) {
                isCollectReq = false;
                if(baseBean.recode==0){
                    // topic and the icon change only after success, so the next toggle starts from
                    // the server's answer. PraiseEvent sends type 10, the topic id and 1 for
                    // collected or 0 for removed to other screens.
                    topic.iscollect = collectReq.collectType;
                    setCollection(collectReq.collectType);
                    int iscollect = 0;
                    if("1".equals(collectReq.collectType)){
                        iscollect = 1;
                        showToast("收藏成功");


                    }else{
                        showToast("取消收藏");
                    }
                    EventBus.getDefault().post(new PraiseEvent(10,req.topicid,iscollect));
                }else{
                    showToast(baseBean.restr);
                }
            }
        });
    }

    /**
     * Share sheet built once by showShareDialog and reused on later opens.
     */
    AlertDialog share_dialog;


    /**
     * The first call creates the adapter with result and attaches it, so isAppend has no effect
     * then. Later calls append a further page, or replace everything for page 1 or an empty
     * result.
     */
    private void setCommentAdapter(List<TopicCommentInfo> result,boolean isAppend){
        if(commentAdapter == null){
            commentAdapter = new NewCommonAdapter<TopicCommentInfo>(mContext,result,R.layout.item_disc_index) {
                @Override
                public void convert(NewViewHolder vh, View convertView, TopicCommentInfo item, int pos) {
                    ImageView iv_disc_user_icon = vh.getView(R.id.iv_disc_user_icon);
                    TextView tv_disc_user_name = vh.getView(R.id.tv_disc_user_name);
                    TextView tv_disc_user_inim = vh.getView(R.id.tv_disc_user_inim);
                    TextView tv_disc_is_follow = vh.getView(R.id.tv_disc_is_follow);
                    TextView tv_disc_item_img_count = vh.getView(R.id.tv_disc_item_img_count);
                    TextView tv_disc_ping_content = vh.getView(R.id.tv_disc_ping_content);
                    TextView tv_disc_index_ping_count = vh.getView(R.id.tv_disc_index_ping_count);
                    TextView tv_disc_index_zan_count = vh.getView(R.id.tv_disc_index_zan_count);
                    ImageView iv_vip_member_icon = vh.getView(R.id.iv_vip_member_icon);
                    ImageView iv_disc_item_img = vh.getView(R.id.iv_disc_item_img);
                    TextView tv_disc_delete = vh.getView(R.id.tv_disc_delete);
                    RelativeLayout rl_item_user_info = vh.getView(R.id.rl_item_user_info);
                    LinearLayout ll_disc_zan_and_ping  = vh.getView(R.id.ll_disc_zan_and_ping);
                    LinearLayout item_root  = vh.getView(R.id.item_root);
                    // TextView.setText runs text through its filters, so comment text is cut at
                    // 1000 characters; the max line count is lifted so all of it shows.
                    tv_disc_ping_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    tv_disc_ping_content.setMaxLines(Integer.MAX_VALUE);
                    // Parts of the shared item layout that comments do not use are hidden on every
                    // bind.
                    ll_disc_zan_and_ping.setVisibility(View.GONE);
                    tv_disc_is_follow.setVisibility(View.GONE);
                    tv_disc_item_img_count.setVisibility(View.GONE);
                    iv_disc_item_img.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(item.userphoto,
                            iv_disc_user_icon, ImageOptions.userCircleOptions(ViewpointDetailActivity.this.mContext), ViewpointDetailActivity.this.mContext);
                    tv_disc_user_name.setText(item.username);
                    tv_disc_user_inim.setText(DateUtil.formatTime(item.intime));


                    // The item is stored in view tags so that each listener reads the item of the
                    // row it is bound to at click time, which keeps working as rows are recycled.
                    tv_disc_is_follow.setTag(item);
                    iv_disc_user_icon.setTag(R.id.image_tag, item);
                    iv_disc_user_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicCommentInfo info = (TopicCommentInfo) v.getTag(R.id.image_tag);
                            if(info!=null){
                                UserSpaceActivity.actionStart(ViewpointDetailActivity.this.mContext,info.userid);
                            }
                        }
                    });

                    // Tapping a comment row opens the comment screen as a reply, passing this
                    // comment's id and author name.
                    convertView.setTag(item);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicCommentInfo tag = (TopicCommentInfo)view.getTag();
                            if(tag!=null){
                                SendCommentActivity.actionStart(ViewpointDetailActivity.this.mContext,req.topicid,tag.id,tag.username);
                            }
                        }
                    });

                    if("1".equals(item.userIsVIP)){
                        iv_vip_member_icon.setVisibility(View.VISIBLE);
                    }else{
                        iv_vip_member_icon.setVisibility(View.GONE);
                    }

                    if(StringUtils.isBlank(item.pusername)){
                        tv_disc_ping_content.setText(item.content);
                    }else {
                        // Builds 回复@name:content in three colours. For pusername "Li" and content
                        // "ok" the text is "回复@Li:ok", with start = 2, middle = 5 and end = 8, so
                        // 回复 is grey, @Li gold and :ok dark.
                        SpannableStringBuilder builder = new SpannableStringBuilder("回复");
                        int start = builder.length();
                        builder.append("@"+item.pusername);
                        int middle = builder.length();
                        builder.append(":"+item.content);
                        int end = builder.length();
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),0,start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")),start,middle,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")),middle,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_disc_ping_content.setText(builder);
                    }



                }
            };
            xrv_content.setAdapter(commentAdapter);
        }else{
            if(isAppend){
                ((NewCommonAdapter)commentAdapter).AppendDatas(result);
            }else{
                ((NewCommonAdapter)commentAdapter).setDatas(result);
            }
        }
    }
    boolean isReqData = false;
    /**
     * Fetches the post and one page of comments using the shared req; a call made while another is
     * still in flight returns at once and sends nothing.
     */
    private void reqData() {
        if(isReqData)
            return;
        isReqData = true;
        AppContext.instance.getHttpClient().post("https://api.viewpoint-app.example/community/findTopicDetail.do", FindTopicDetailRes.class, req, new NetWorkListener<FindTopicDetailRes>(mContext) {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Both callbacks end the refresh or load-more spinner and clear the flag first, so
                // the user can retry after a failure.
                xrv_content.refreshComplete();
                isReqData = false;
                NetErrorHelper.handleError(ViewpointDetailActivity.this.mContext,e,ViewpointDetailActivity.this.mContext);
            }

            @Override
            public void onLoginResponse(FindTopicDetailRes baseBean) {
                xrv_content.refreshComplete();
                isReqData = false;
                // A recode of 0 shows the bottom bar; a response without a topic leaves the
                // previous header as it was.
                if(baseBean.recode==0){
                    ll_topic_bottom.setVisibility(View.VISIBLE);
                    if(baseBean.topic!=null) {
                        // topic is stored before setHeader runs, because setHeader's setFollopShow
                        // reads topic.userid.
                        ViewpointDetailActivity.this.mContext.topic = baseBean.topic;
                        setHeader(baseBean.topic);

                    }
                    if(baseBean.shareInfo!=null){
                        shareInfo = baseBean.shareInfo;
                        iv_topic_share.setVisibility(View.VISIBLE);
                    }else{
                        iv_topic_share.setVisibility(View.GONE);
                    }
                    if(baseBean.page!=null&&baseBean.page.result!=null){
                        line.setVisibility(View.VISIBLE);
                        tv_comment_title.setVisibility(View.VISIBLE);

                        // Page 1 replaces the list; later pages append to it.
                        if(req.pageNum == 1){
                            setCommentAdapter(baseBean.page.result,false);
                        }else{
                            setCommentAdapter(baseBean.page.result,true);
                        }
                        // Load-more stays on until the adapter holds as many comments as
                        // totalcount; for example, 25 loaded items against a totalcount of 25
                        // turns it off.
                        if(commentAdapter.getItemCount() == baseBean.page.totalcount){
                            xrv_content.setLoadingMoreEnabled(false);
                        }else{
                            xrv_content.setLoadingMoreEnabled(true);
                        }
                        // pageNum moves on only after a page arrives, so a failed load-more asks
                        // for the same page again.
                        req.pageNum++;
                    }else{
                        // With no page or result, the comment title and divider are hidden and the
                        // list is emptied, which creates the adapter with an empty list on a first
                        // load.
                        line.setVisibility(View.GONE);
                        tv_comment_title.setVisibility(View.GONE);
                        setCommentAdapter(new ArrayList<>(),false);
                        xrv_content.setLoadingMoreEnabled(false);
                    }
                }else{
                    showToast(baseBean.restr);
                }
            }
        });


    }


    String isGoHome;
    /**
     * Opens the page without returning to the home screen on close.
     */
    public static void actionStart(Activity context, String topicid,String msgid) {
        actionStart(context, topicid,msgid,"false");
    }

    /**
     * topicid is required, since onCreate backs out when it is blank; a blank msgid is sent as
     * "0".
     */
    public static void actionStart(Activity context, String topicid,String msgid,String isGoHome) {
        Intent intent = new Intent(context,ViewpointDetailActivity.class);
        intent.putExtra("topicid",topicid);
        intent.putExtra("msgid",msgid);
        intent.putExtra("isGoHome",isGoHome);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout inflates under the full-screen
        // theme.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_topic_detail);
        ScreenUtils2.adjustStatusBarHeight(this);

        mContext = this;
        isGoHome = getIntent().getStringExtra("isGoHome");
        req.topicid = getIntent().getStringExtra("topicid");
        req.msgid = getIntent().getStringExtra("msgid");
        // A blank topicid calls onBackPressed, which ends in finish, while the setup below still
        // runs.
        if(StringUtils.isBlank(req.topicid)){
            onBackPressed();
        }
        if(StringUtils.isBlank(req.msgid)){
            req.msgid = "0";
        }

        initView();
        reqData();
        addShareCountReq = new AddShareCountReq(req.topicid,"10");
        // Login state at opening; onMessageEvent(RefreshUserInfoEvent) reloads the page only when
        // this was false.
        isLogined = LoginUtils.isLoggedIn();
        // Registered here and unregistered in onDestroy, so the subscribers stop receiving events
        // once the page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * isattention 1 shows the grey 已关注 state at 51dp; any other value shows the dark 关注 state at
     * 41dp. The click reads the post from the view tag set in setHeader, so taps before the first
     * header do nothing. Following checks login first; unfollowing does not.
     */
    public void setFollow(int isattention) {
        if(isattention == 1) {
            tv_is_follow.setSelected(true);
            tv_is_follow.setText("已关注");
            tv_is_follow.setTextColor(Color.parseColor("#999999"));
            ViewGroup.LayoutParams layoutParams = tv_is_follow.getLayoutParams();
            layoutParams.width = dp51;
            tv_is_follow.setLayoutParams(layoutParams);
            tv_is_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TopicDetaiInfo tag = (TopicDetaiInfo)v.getTag();
                    if (tag != null) {
                        reqFocus(false, tag);
                    }
                }
            });
        }else {
            tv_is_follow.setSelected(false);
            tv_is_follow.setText("关注");
            tv_is_follow.setTextColor(Color.parseColor("#323232"));
            ViewGroup.LayoutParams layoutParams = tv_is_follow.getLayoutParams();
            layoutParams.width = dp41;
            tv_is_follow.setLayoutParams(layoutParams);
            tv_is_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginUtils.isLoggedIn()) {
                        TopicDetaiInfo tag = (TopicDetaiInfo) v.getTag();
                        if (tag != null) {
                            reqFocus(true, tag);
                        }
                    }else{
                         LoginNavigator.getInstance().login(mContext);
                    }
                }
            });
        }
    }

    boolean isReqFocus = false;
    /**
     * Sends a follow or unfollow for the author of i. The response does not redraw the button
     * itself: it posts a GuanzhuEvent, and this activity's own subscriber updates
     * topic.isattention and calls setFollow. Errors only clear the flag.
     */
    public void reqFocus(final boolean isFocus, final TopicDetaiInfo i) {
        if(isReqFocus)
            return;
        isReqFocus = true;
        // This local req hides the detail request field; it holds only the follow request.
        IdenFocusReq req = new IdenFocusReq(UserPrefs.getUserId(),i.userid,isFocus);

        AppContext.instance.getHttpClient().post("https://api.viewpoint-app.example/au/followUser.do",IdenFocusRes.class,req, new NetWorkListener<IdenFocusRes>(mContext) {
            @Override
            public void onErrorResponse(VolleyError e) {
                isReqFocus = false;
            }

            @Override
            public void onLoginResponse(IdenFocusRes baseBean) {
                isReqFocus = false;
                if(baseBean.recode ==0){
                    if(isFocus){
                        // The logged-in user's following count in AppContext is adjusted in place
                        // rather than reloaded.
                        AppContext.instance.getUserInfo().attnum++;
                        Toast.makeText(ViewpointDetailActivity.this.mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
                    }else {
                        AppContext.instance.getUserInfo().attnum--;
                        Toast.makeText(ViewpointDetailActivity.this.mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                    GuanzhuEvent e = new GuanzhuEvent();
                    e.item = new FindFanOrAttUserInfo();
                    e.item.follower = isFocus;
                    e.item.username = i.username;
                    e.item.photourl = i.userphoto;
                    e.item.userid = i.userid;
                    EventBus.getDefault().post(e);
                }else{
                    Toast.makeText(ViewpointDetailActivity.this.mContext, baseBean.restr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private ShareInfo shareInfo;
    /**
     * The dialog and its listeners are created on the first call only, so they keep the shareInfo
     * and heading that were current at that moment; later calls show the same dialog again.
     */
    private void showShareDialog(){

        if(share_dialog == null){
            share_dialog = new  AlertDialog.Builder(this, R.style.mydialog).create();
            // The dialog is shown before its window is set up; attributes, background and content
            // view are then applied to the showing window, and the content view replaces the
            // builder's default content.
            share_dialog.show();
            share_dialog.setCanceledOnTouchOutside(true);

            Window window = share_dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Makes a full-width sheet, 215dp high, pinned to the bottom of the screen.
            lp.height = ScreenUtils2.dpToPx(this, 215);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
            window.setContentView(R.layout.dialog_album_share);

            window.setWindowAnimations(R.style.bottomToWindow);
            TextView tv_share_vip_title =  (TextView)window.findViewById(R.id.tv_share_vip_title);
            tv_share_vip_title.setVisibility(View.VISIBLE);
            // A non-blank shareMaxFreeCount replaces the default 分享至 heading.
            if(shareInfo!=null && !StringUtils.isBlank(shareInfo.shareMaxFreeCount)) {
                tv_share_vip_title.setText(shareInfo.shareMaxFreeCount);
            }else{
                tv_share_vip_title.setText("分享至");
            }
            // Both share targets get the same share-count request and a new ShareCallback, and
            // differ only in SHARE_MEDIA.
            window.findViewById(R.id.rl_share_weixin).setOnClickListener(new ShareWebClickListener(addShareCountReq,"","", share_dialog,mContext,SHARE_MEDIA.WEIXIN,shareInfo,new ShareCallback(mContext)));

            window.findViewById(R.id.rl_share_quan).setOnClickListener(new ShareWebClickListener(addShareCountReq,"","", share_dialog,mContext,SHARE_MEDIA.WEIXIN_CIRCLE,shareInfo,new ShareCallback(mContext)));

            window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share_dialog.dismiss();
                }
            });
        }
        share_dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as another page show.
        MobclickAgent.onEvent(mContext,umengId,"pageshow");
    }

    /**
     * Fills the whole header and the bottom counters from b. reqPraise calls it again after each
     * change, so every step has to be safe to repeat: the avatar grid is cleared before cells are
     * re-added, setDetailContent clears the body, and listeners are replaced, not stacked.
     */
    public void setHeader(TopicDetaiInfo b){
        ImageLoader.getInstance().displayImage(b.userphoto,
                iv_user_icon, ImageOptions.userCircleOptions(mContext), mContext);
        tv_user_name.setText(b.username);
        tv_is_follow.setTag(b);
        // A blank signature falls back to a fixed text.
        if(StringUtils.isBlank(b.signature)){
            tv_disc_user_sign.setText("吃瓜群众");
        }else {
            tv_disc_user_sign.setText(b.signature);
        }
        ll_topic_title.setText(b.title);
        // Only certified authors (iscetificate 1) get the badge and a click handler on the auth
        // area; the auth dialog is built on the first tap and reused after that.
        if(b.iscetificate ==1){
            rl_user_auth_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(authDialog == null) {
                        authDialog = AppUtils.showAuthDialog(mContext);
                    }else{
                        authDialog.show();
                    }
                }
            });
            iv_disc_sign_logo.setVisibility(View.VISIBLE);
        }else{
            iv_disc_sign_logo.setVisibility(View.GONE);
        }
        setCollection(b.iscollect);
        if("1".equals(b.userIsVIP)){
            iv_vip_member_icon.setVisibility(View.VISIBLE);
        }else{
            iv_vip_member_icon.setVisibility(View.GONE);
        }
        if(b.watermark == 1){
            iv_detail_seal.setVisibility(View.VISIBLE);
        }else{
            iv_detail_seal.setVisibility(View.GONE);
        }
        if(b.praiseUsers!=null&&!b.praiseUsers.isEmpty()) {
            int margin_left = ScreenUtils2.dpToPx(mContext, 10f);
            int margin_width = ScreenUtils2.dpToPx(mContext, 14f);
            int img_width = ScreenUtils2.dpToPx(mContext, 28f);
            tv_praise_title.setVisibility(View.VISIBLE);
            rl_praise_detail.setVisibility(View.VISIBLE);
            // Number of avatars per row. On a 1080px screen at 3x density, margin_width is 42,
            // img_width 84 and margin_left 30, so (1080 - 42) / (84 + 30) = 1038 / 114 = 9.
            final int row_count = (AppContext.instance.getScreenWidth() - margin_width) / (img_width + margin_left);
            rl_praise_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext,umengId,"userpraise_click");
                    PraiserListActivity.actionStart(mContext,req.topicid);
                }
            });
            rl_praise_detail.removeAllViews();
            // the extra last cell shows the "more" icon
            for (int i = 0; i <= b.praiseUsers.size(); i++) {
                RelativeLayout.LayoutParams itemlayout = new RelativeLayout.LayoutParams(img_width, img_width);
                itemlayout.leftMargin = margin_left;
                CircleImageView user_img = new CircleImageView(mContext);
                user_img.setLayoutParams(itemlayout);
                if(i ==b.praiseUsers.size()) {
                    user_img.setImageResource(R.drawable.user_photos_more);
                }else {
                    ImageLoader.getInstance().loadUrl(this,b.praiseUsers.get(i),user_img);
                }
                // Each cell gets id 100 + i so that later cells can be placed relative to it.
                user_img.setId(100 + i);
                // The first cell of each row goes below the cell row_count places earlier; every
                // other cell goes right of the previous one, aligned to its top. With row_count 9,
                // cell 9 goes below id 100 and cell 10 goes right of id 109.
                if (i % row_count == 0) {
                    if (i > 0) {
                        itemlayout.topMargin = margin_left;
                        itemlayout.addRule(RelativeLayout.BELOW, (100 + i - row_count));
                    }
                } else {
                    itemlayout.addRule(RelativeLayout.RIGHT_OF, (100 + i - 1));
                    itemlayout.addRule(RelativeLayout.ALIGN_TOP, (100 + i - 1));
                }
                rl_praise_detail.addView(user_img);
            }
        }else {
            tv_praise_title.setVisibility(View.GONE);
            rl_praise_detail.setVisibility(View.GONE);
        }
        // Needs topic to be set, which reqData does before it calls setHeader.
        setFollopShow();
        tv_topic_zan_num.setText(StringUtils.formatCountK(b.praisenum));
        tv_topic_comment_num.setText(StringUtils.formatCountK(b.commentnum));
        tv_topic_share_num.setText(StringUtils.formatCountK(b.sharenum));
        // Both praise icons, top and bottom, follow ispraise, where 1 means praised.
        if(b.ispraise == 1){
            iv_topic_top_zan.setSelected(true);
            iv_topic_zan.setSelected(true);
        }else {
            iv_topic_top_zan.setSelected(false);
            iv_topic_zan.setSelected(false);
        }
        iv_topic_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(LoginUtils.isLoggedIn()) {
                    reqPraise();
                }else{
                     LoginNavigator.getInstance().login(mContext);
                }
            }
        });
        // The ghzj block shows only when the post has non-blank text for it.
        if(!StringUtils.isBlank(b.ghzj)){
            ll_topic_ghzj.setVisibility(View.VISIBLE);
            tv_topic_ghzj_content.setText(b.ghzj);
        }else{
            ll_topic_ghzj.setVisibility(View.GONE);
        }

        setFollow(b.isattention);

        // A null contents list leaves the previous body in place.
        if(b.contents!=null) {
            setDetailContent(b.contents);
        }
    }

    /**
     * Rebuilds the body with one inflated row per block: type 1 is text, type 2 is an image, and
     * any other type gives an empty row.
     */
    public void setDetailContent(ArrayList<TopicDetaiContent> datalist){

        ll_topic_detail.removeAllViews();
        for(TopicDetaiContent item : datalist){
            View view = View.inflate(mContext, R.layout.item_topic_detail_content, null);
            ImageView iv_topic_detaic_img = (ImageView) view.findViewById(R.id.iv_topic_detaic_img);
            TextView tv_topic_detaic_text = (TextView) view.findViewById(R.id.tv_topic_detaic_text);
            switch (item.type){
                case 1:
                    tv_topic_detaic_text.setVisibility(View.VISIBLE);
                    // When both indexes are present, that range of words is drawn dark at 18dp;
                    // AbsoluteSizeSpan with dip set to true reads the size as dp.
                    if(item.startindex!=null&&item.endindex!=null){
                        SpannableString  ss = new SpannableString(item.words);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), item.startindex, item.endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new AbsoluteSizeSpan(18,true), item.startindex, item.endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_topic_detaic_text.setText(ss);
                    }else {
                        tv_topic_detaic_text.setText(item.words);
                    }
                    iv_topic_detaic_img.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_topic_detaic_text.setVisibility(View.GONE);
                    iv_topic_detaic_img.setVisibility(View.VISIBLE);
                    // A tap previews only the tapped image, reading its URL from the view tag set
                    // below.
                    iv_topic_detaic_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imgs.clear();
                            String tag = (String)v.getTag(R.id.image_tag);
                            if(!StringUtils.isBlank(tag)) {
                                imgs.add(tag);
                                new PicturePreviewBuilder(mContext).show(imgs, 0,
                                        true, umengId);
                            }
                        }
                    });
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.width = img_w;
                    // The height keeps the photo's aspect at the fixed width; for example, img_w
                    // 1008 and an 800 x 600 photo give 1008 / 800 * 600 = 756.
                    layout.height= (int)(((double)img_w / (double)item.photow) * ((double) item.photoh));
                    iv_topic_detaic_img.setLayoutParams(layout);
                    ImageLoader.getInstance().displayImage(item.photo,iv_topic_detaic_img, ImageOptions.transparentOptions(),mContext);
                    iv_topic_detaic_img.setTag(R.id.image_tag,item.photo);
                    break;
                default:
                    tv_topic_detaic_text.setVisibility(View.GONE);
                    iv_topic_detaic_img.setVisibility(View.GONE);
                    break;
            }
            ll_topic_detail.addView(view);
        }
    }
    /**
     * Scratch list for the preview, cleared on each image tap.
     */
    List<String> imgs = new ArrayList<String>();



    /**
     * The follow button is hidden only when the logged-in user wrote the post; logged-out users
     * see it and are sent to login when they tap it.
     */
    public void setFollopShow(){
        if (LoginUtils.isLoggedIn()) {
            if(UserPrefs.getUserId().equals(topic.userid)){
                tv_is_follow.setVisibility(View.GONE);
            }else
            {
                tv_is_follow.setVisibility(View.VISIBLE);
            }
        }else
        {
            tv_is_follow.setVisibility(View.VISIBLE);
        }
    }

    boolean isReqPraise;
    /**
     * Toggles praise: praiseType is 1 - ispraise, so 0 asks to praise and 1 asks to remove the
     * praise. Repeat taps, and calls made before the post loads, are dropped.
     */
    public void reqPraise() {
        if(isReqPraise || topic == null) return;
        isReqPraise = true;
        final PraiseTopicReq req = new PraiseTopicReq(topic.id,(1 - topic.ispraise));
        AppContext.instance.getHttpClient().post("https://api.viewpoint-app.example/community/praiseTopic.do", PraiseTopicRes.class, req, new NetWorkListener<PraiseTopicRes>(this) {
            @Override
            public void onErrorResponse(VolleyError e) {
                isReqPraise = false;
            }

            @Override
            public void onLoginResponse(PraiseTopicRes baseBean) {
                isReqPraise = false;
                if(baseBean.recode == 0){
                    // Local state and the count are taken from the response only on success.
                    // setHeader then redraws the whole header, and TopicPraiseEvent passes the new
                    // count to other screens. Responses with any other recode show nothing.
                    topic.ispraise = req.praiseType;
                    topic.praisenum = baseBean.praisenum;
                    EventBus.getDefault().post(new TopicPraiseEvent(baseBean.praisenum,topic.id));
                    setHeader(topic);
                    if(req.praiseType==1){
                        showToast("点赞成功");
                    }else{
                        showToast("取消点赞");
                    }
                }
            }
        });
    }

    private boolean isLogined;
    @Subscribe
    public void onMessageEvent(RefreshUserInfoEvent event) {
        if(!isLogined){
            if(event.isSuccess){
                req.pageNum = 1;
                reqData();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(GuanzhuEvent event) {
        if(event!=null){
            if(event.item.userid.equals(topic.userid)){
                int anInt = event.item.follower ? 1 : 0;
                topic.isattention = anInt;
                setFollow(anInt);
            }
        }

    }

    /**
     * Only "1" shows the collected icon; null or any other value shows the uncollected one.
     */
    public void setCollection(String iscollect) {
        if("1".equals(iscollect)){
            iv_topic_collection.setImageResource(R.drawable.topic_bottom_collection_icon);
        }else{
            iv_topic_collection.setImageResource(R.drawable.topic_bottom_uncollection_icon);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checks the follow button when the page comes back with a logged-in user, for example
        // after the login screen, since that user may be the post's author.
        if (LoginUtils.isLoggedIn()) {
            if(topic!=null) {
                setFollopShow();
            }
        }
    }
}
