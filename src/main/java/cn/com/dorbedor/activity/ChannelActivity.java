/*
 * Shows one video channel: it reads a channel id from the launching intent, posts a paged detail
 * request, fills a header with the channel's icon, name and profile, and lists the channel's
 * videos in a pull-to-refresh, load-more list. One request object is kept for the life of the
 * screen and carries the page number and a data key returned by the server. Refresh resets both,
 * and each successful response advances them. A boolean flag lets only one request run at a time.
 * A scroll listener estimates how far the list has scrolled and uses it to fade the title bar and
 * status bar in while the black back button fades out.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.listener.ShareWebClickListener;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.ChannelInfo;
import cn.com.dorbedor.model.FindVideoChannelDetailReq;
import cn.com.dorbedor.model.FindVideoChannelDetailRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity {

    private XRecyclerView xrv_content;
    NewCommonAdapter adapter;
    /**
     * Event id used for the page-show, video-open and share-click analytics events; the event
     * labels are prefixed with the channel id.
     */
    public static String umengId = "channelActivity";
    ChannelActivity mContext;
    /**
     * True while a detail request is outstanding. reqData sets it and both response callbacks
     * clear it, so a refresh or load-more started in the meantime is dropped.
     */
    boolean isReq;
    private TextView tv_channel_title;
    private TextView tv_channel_desc;
    /**
     * Built once in onCreate and reused by every request, so its pageNum and datakey carry state
     * from one page to the next.
     */
    private FindVideoChannelDetailReq req;
    private String id;
    private View header;
    private ImageView iv_channel_icon;
    private RelativeLayout rl_title;
    /**
     * Scroll distance of 50dp in pixels, used both as the offset where the title fade starts and
     * as the length of that fade.
     */
    private int top_h;
    /**
     * Item image size in pixels, computed once in initView and applied to every row's image view.
     */
    private double img_h;
    private double img_w;
    private View status_bar;
    private View back_black;
    private TextView tv_title;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The id goes in the "id" extra; onCreate finishes the screen at once if that extra is blank.
     */
    public static void actionStart(Activity activity, String id) {
        Intent i = new Intent(activity, ChannelActivity.class);
        i.putExtra("id", id);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_channel);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        id = getIntent().getStringExtra("id");
        // Without an id there is nothing to request, so the screen closes before any views or
        // requests are set up.
        if (StringUtils.isBlank(id)) {
            finish();
            return;
        }
        req = new FindVideoChannelDetailReq();
        req.rid = id;
        initView();
        reqData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    /**
     * 点击视频进入详情
     */
    View.OnClickListener videoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // convert stores each row's item as its view tag; a view with no tag is ignored.
            DailylearningItem item = (DailylearningItem) v.getTag();
            if(item!=null){
                MobclickAgent.onEvent(mContext, umengId, id + "_open_video_click");
                VideoDetailActivity.actionStart(mContext, item.rid);
            }
        }
    };

    private void initView() {

        top_h = ScreenUtils2.dpToPx(mContext, 50);
        // Image width is the screen width minus 24dp, and the height keeps a 375:200 ratio. For
        // example, a 1080px screen at density 3 gives a width of 1008 and a height of 537.6, which
        // becomes 537 when applied.
        double dpToPx = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 24);
        img_w = dpToPx;
        img_h = dpToPx / 375 * 200;

        // Inflated without a parent and added as the list's header view, so it scrolls with the
        // items.
        header = View.inflate(mContext, R.layout.header_channel, null);

        iv_channel_icon = (ImageView) header.findViewById(R.id.iv_channel_icon);
        tv_channel_title = (TextView) header.findViewById(R.id.tv_channel_title);
        tv_channel_desc = (TextView) header.findViewById(R.id.tv_channel_desc);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        status_bar = findViewById(com.dorbedor.jianwen.R.id.status_bar);
        back_black = findViewById(R.id.back_black);
        View findViewById = findViewById(com.renrivex.modulevip.R.id.back_new);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        xrv_content.addHeaderView(header);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(linearLayoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with no data key, so the response is handled as a
                // first page: the header is redrawn and the list is replaced, not appended to.
                req.pageNum = 1;
                req.datakey = null;
                reqData();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses req as the last successful response left it, with pageNum
                // already advanced.
                reqData();
            }
        });
        //计算第一个显示item top值
        xrv_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last seen height and top of the child view at one adapter position.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }
            // Maps adapter positions to their records. Positions skipped without being seen get
            // empty records of height zero.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisableItem = linearLayoutManager.findFirstVisibleItemPosition();
                mCurrentfirstVisibleItem = firstVisableItem;
                // Child 0 is taken as the first visible item; its current height and top are
                // stored under that position.
                View firstView = recyclerView.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisableItem);
                    if(null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisableItem, itemRecod);
                    int scrollY = getScrollY();

                    // The fade starts once scrollY passes top_h and is clamped to 0..1. With top_h
                    // 150, scrollY 150 gives 0, 225 gives 0.5, and 300 or more gives 1.
                    alpha = ((float)scrollY - top_h)/top_h;
                    if(alpha<0){
                        alpha = 0;
                    }
                    if(alpha>1){
                        alpha = 1;
                    }

                    // The back button and the title bar cross-fade: as the title bar appears, the
                    // black back button disappears.
                    back_black.setAlpha(1-alpha);
                    rl_title.setAlpha(alpha);
                    status_bar.setAlpha(alpha);
                }
            }

            // Estimates the scroll offset as the sum of the recorded heights above the first
            // visible item, minus that item's top. Heights 400 and 300 with a top of -50 give 750.
            // Unrecorded positions add 0.
            private int getScrollY() {
                int height = 0;
                for(int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if(null != itemRecod) {
                        height += itemRecod.height;
                    }else {
                        ItemRecod _itemRecod = new ItemRecod();
                        recordSp.append(i, _itemRecod);
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if(null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    /**
     * Latest fade value, written by the scroll listener.
     */
    float alpha = 0;


    private void reqData() {
        // Calls made while a request is in flight are dropped, not queued.
        if (isReq) {
            return;
        }
        isReq = true;
        String url = "https://api.channel-service.example/videochannel/findVideoChannelDetail.do";
        AppContext.instance.getHttpClient().post(url,
                FindVideoChannelDetailRes.class, req, new NetWorkListener<FindVideoChannelDetailRes>(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isReq=false;
                        xrv_content.refreshComplete();
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(FindVideoChannelDetailRes response) {
                        isReq=false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        // Only a response with recode 0 is used; its datakey is stored for the
                        // next request.
                        if (response != null && response.recode == 0) {
                            req.datakey = response.datakey;
                            // Page 1 sets the header and replaces the list; later pages are
                            // appended.
                            if (req.pageNum == 1) {
                                setHeader(response.videochannel);
                                setAdapter(response.page.result, false);
                            }else {
                                setAdapter(response.page.result, true);
                            }
                            // Load-more is turned off once the page just loaded equals
                            // totalpagecount. pageNum is then advanced so the next load-more asks
                            // for the following page.
                            if(req.pageNum == response.page.totalpagecount){
                                xrv_content.setLoadingMoreEnabled(false);
                            }else{
                                xrv_content.setLoadingMoreEnabled(true);
                            }
                            req.pageNum ++;
                        }else {
                            // On a non-zero recode an empty list is passed. On page 1 this clears
                            // the list; on later pages, appending nothing leaves it as it is.
                            setAdapter(new ArrayList<DailylearningItem>(), req.pageNum != 1);
                        }
                    }
                });
    }

    /**
     * The first call creates the adapter with data as its initial list and ignores append. Later
     * calls replace or extend the adapter's data.
     */
    private void setAdapter(List<DailylearningItem> data, boolean append) {


        if (adapter == null) {
            adapter = new NewCommonAdapter<DailylearningItem>(mContext,data, R.layout.item_main_channel_video) {

                @Override
                public void convert(NewViewHolder holder, View v,final DailylearningItem item,
                                    int position) {
                    ImageView iv_mian_study_img = (ImageView) holder.getView(R.id.iv_mian_study_img);
                    TextView tv_mian_study_title = (TextView) holder.getView(R.id.tv_mian_study_title);
                    TextView tv_mian_study_desc = (TextView) holder
                            .getView(R.id.tv_mian_study_desc);
                    TextView tv_main_study_share_num = (TextView) holder
                            .getView(R.id.tv_main_study_share_num);
                    tv_main_study_share_num.setText(item.sharenum+"人分享");
                    tv_mian_study_title.setText(item.title);
                    tv_mian_study_desc.setText(item.summary);
                    // Layout params are set before the image loads, so every row image takes the
                    // size computed in initView.
                    iv_mian_study_img.getLayoutParams().width = (int)img_w;
                    iv_mian_study_img.getLayoutParams().height = (int)img_h;
                    ImageLoader.getInstance().displayImage(item.image, iv_mian_study_img,
                            ImageOptions.transparentOptions(), mContext);
                    // One share-count request is shared by the row's three share buttons; each
                    // listener gets its own event label built from the channel id.
                    AddShareCountReq addcontentreq = new AddShareCountReq(item.rid, item.rtype + "");
                    holder.getView(R.id.iv_main_study_quan).setOnClickListener(new ShareWebClickListener(addcontentreq, umengId, id + "_video_share_circle_click", null, mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
                            item.shareinfo, new ShareCallback(mContext)));
                    holder.getView(R.id.iv_main_study_weixin).setOnClickListener(new ShareWebClickListener(addcontentreq, umengId, id + "_video_share_weixin_click", null, mContext, SHARE_MEDIA.WEIXIN,
                            item.shareinfo, new ShareCallback(mContext)));
                    holder.getView(R.id.iv_main_study_sina).setOnClickListener(new ShareWebClickListener(addcontentreq, umengId, id + "_video_share_sina_click", null, mContext, SHARE_MEDIA.SINA,
                            item.shareinfo, new ShareCallback(mContext)));
                    // Tapping the whole row opens the video through videoClick, which reads the
                    // item back from the tag set next.
                    v.setOnClickListener(videoClick);
                    v.setTag(item);
                }
            };
            xrv_content.setAdapter(adapter);
        } else {
            if (append) {
                adapter.AppendDatas(data);
            } else {
                adapter.setDatas(data);
            }
        }

    }

    /**
     * The icon is sized from the channel's photow and photoh, converted from dp, and the name
     * fills both the header and the title bar. A null info leaves the header unchanged.
     */
    public void setHeader(ChannelInfo info) {
        if(info!=null){
            iv_channel_icon.getLayoutParams().width = ScreenUtils2.dpToPx(mContext, info.photow);
            iv_channel_icon.getLayoutParams().height = ScreenUtils2.dpToPx(mContext, info.photoh);

            ImageLoader.getInstance().displayImage(info.photo,iv_channel_icon,ImageOptions.transparentOptions(),mContext);
            tv_channel_title.setText(info.name);
            tv_title.setText(info.name);
            tv_channel_desc.setText(info.profile);
        }
    }
}
