/*
 * Builds and fills the header at the top of the main page list. The header holds a looping top ad
 * pager, six fixed shortcut tags, a daily-learning list, one featured item card with a countdown,
 * and a list of channel blocks. The constructor inflates the layout, looks up and sizes every view
 * once, and wires the click listeners; setInfo then hands each section its part of one page
 * response. A main-looper handler advances the ad pager in a self-rescheduling loop that touches
 * and the hidden flag pause. When the featured item's countdown ends, a new one is requested, and
 * the reply rebinds the card and restarts the countdown.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.AdsPagerAdapter;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;
import cn.com.dorbedor.activity.CateNewActivity;
import cn.com.dorbedor.activity.ChannelActivity;
import cn.com.dorbedor.activity.ClassicLookActivity;
import cn.com.dorbedor.activity.EssenceActivity;
import cn.com.dorbedor.activity.HistoryTodayActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.OldStudyActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.fragment.MainFragment;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.model.ChannelInfo;
import cn.com.dorbedor.model.Dailylearning;
import com.example.modulecommon.entity.DailylearningItem;
import cn.com.dorbedor.model.DiscoverIndexInfo;
import cn.com.dorbedor.model.FindGuessLikePageRes;
import cn.com.dorbedor.model.IndexTLFVideoRes;
import cn.com.dorbedor.model.PraiseInfo;
import cn.com.dorbedor.model.TlfvideoInfo;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.TextCountDownTimer;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.util.ShareHelper;

public class MainHeaderViewHolder extends MainBaseViewHolder {
    /** 顶部轮播广告自动循环*/
    public static int MSG_AD_TIMER_TOP = 5;
    /**
     * Delay in milliseconds between two auto-advances, and from a finger lifting off the pager to
     * the next advance.
     */
    public static int ad_sleep_time_top = 3 * 1000;
    Activity mContext;
    /**
     * Six shortcut tags, bound to ids mtv_tag_0 to mtv_tag_5 in the constructor; the array length
     * also drives the margin arithmetic there.
     */
    MainTagView[] tagViews = new MainTagView[6];
    AdsPagerAdapter adsTopAdapter;
    private final View v_line_loading;
    private View line1;
    private View line2;
    private View line3;
    /**
     * True while a finger is on the top ad pager; the handler skips advancing while it is set, and
     * the touch listener clears it on up or cancel.
     */
    boolean ad_touched_top;
    private View line_top;
    /**
     * Set on the first MOVE of a gesture, so the start point is recorded and the pending tick
     * removed only once per gesture; reset on up or cancel.
     */
    boolean is_init_down_top;
    /**
     * Pixel heights computed once in the constructor: ads_h is three fifths of the screen width
     * and video_h is nine sixteenths of it.
     */
    private int ads_h;
    private int video_h;
    private int dp44;

    private ImageView iv_mian_top_bg;
    private TextView tv_main_vip_share_num;
    private TextView tv_main_vip_collect_num;
    private TextView tv_main_vip_comment_num;
    private final LinearLayout ll_vip_share;
    private final LinearLayout ll_vip_comment;
    private final LinearLayout ll_vip_collect;
    private final ImageView iv_vip_collect_icon;
    /**
     * Same view as itemView; every lookup in the constructor goes through it.
     */
    View header;
    private TextView tv_study_tfl_title1;
    private LinearLayout ll_main_tag;
    private LinearLayout ll_every_day_study_content;
    public LinearLayout ll_every_day_study;
    public RelativeLayout rl_main_nav_top;
    private ViewPager viewpager_nav_top;
    private IconPageIndicator indicator_nav_top;
    private RelativeLayout rl_video_img;
    private View ll_main_like_title;
    private LinearLayout ll_main_tlfvideo;
    private TextView tv_vip_video_title;
    private ImageView iv_find_vip_free_video;
    private TextView tv_free_play_mun;
    private TextView tv_free_video_time;
    /**
     * Countdown shown in the featured card's time text. It is kept so each new countdown can
     * cancel the previous one, and it is nulled when the card is hidden.
     */
    TextCountDownTimer lastTimecu;
    private LinearLayout ll_main_channel_list;
    /**
     * Pools of detached daily-learning holders, one per kind. setDailylearning fills them from the
     * old rows, and the get*View methods take from the front before creating new ones. Pooled
     * holders that are not reused stay here for later refreshes.
     */
    LinkedList<VideoViewHolder> video_view = new LinkedList<>();
    LinkedList<AudioViewHolder> audio_view = new LinkedList<>();
    LinkedList<ViewpointViewHolder> article_view = new LinkedList<>();
    LinkedList<ImgViewHolder> img_view = new LinkedList<>();
    /**
     * Written only through setFragmentHidden. While it is true, the handler leaves the
     * auto-advance message unhandled and does not reschedule it.
     */
    boolean isFragmentHidden = false;
    /**
     * Lets reqTlfVideo keep only one request in flight; cleared on both success and error.
     */
    boolean isReqTlfVideo;
    /**
     * Last page response passed to setInfo.
     */
    public FindGuessLikePageRes res;

    /**
     * Runs on the main looper, so the view updates in the callback happen on the UI thread. Each
     * handled tick moves the pager one page forward and schedules the next tick. The loop ends
     * when there is at most one ad, when the fragment is hidden, or while a touch is in progress.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isFragmentHidden && MSG_AD_TIMER_TOP == msg.what) {
                // With zero or one ad there is nothing to rotate, so any pending ticks are
                // dropped.
                if (adsTopAdapter.getSize() <= 1) {
                    mHandler.removeMessages(MSG_AD_TIMER_TOP);
                } else if (!ad_touched_top && !viewpager_nav_top.isFakeDragging() && mContext != null) {
                    int item = viewpager_nav_top.getCurrentItem();
                    viewpager_nav_top.setCurrentItem(item + 1, true);
                    // The pager position is a large index, so the indicator gets it modulo the ad
                    // count. Example: with 4 ads at item 401, the next page 402 maps to dot 402 %
                    // 4 = 2.
                    indicator_nav_top.setCurrentItem((item + 1) % adsTopAdapter.getSize());
                    mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP, ad_sleep_time_top);
                }
                return true;
            } else {
                return false;
            }
        }
    });

    /**
     * Inflates layout_main_content, finds each child view once, sizes the image areas from the
     * screen width, wires the listeners that read their data from view tags, and spaces the six
     * tags. Content arrives later through setInfo.
     */
    public MainHeaderViewHolder(final Activity mContext) {
        super(View.inflate(mContext, R.layout.layout_main_content, null), mContext, MainFragment.umengId, "");
        this.mContext = mContext;
        header = itemView;
        // Example: on a 1080 px wide screen, ads_h is 1080 / 5 * 3 = 648, and video_h is 1080 / 16
        // * 9 = 607.5, cast down to 607.
        ads_h = (int) ((AppContext.instance.getScreenWidth() / 5.0) * 3);
        video_h = (int) ((AppContext.instance.getScreenWidth() / 16.0) * 9);
        dp44 = ScreenUtils2.dpToPx(mContext, 44);
        v_line_loading = itemView.findViewById(R.id.v_line_loading);
        // The loading placeholder takes its height from MainFragment.h and stays visible until
        // setInfo hides it.
        v_line_loading.getLayoutParams().height = MainFragment.h;
        v_line_loading.setVisibility(View.VISIBLE);

        line1 = header.findViewById(R.id.line1);
        line2 = header.findViewById(R.id.line2);
        line3 = header.findViewById(R.id.line3);
        line_top = header.findViewById(R.id.line_top);
        iv_mian_top_bg = ((ImageView) header.findViewById(R.id.iv_mian_top_bg));
        iv_mian_top_bg.getLayoutParams().height = ads_h;
        header.findViewById(R.id.rl_hot_recom_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, umengId, "go_old_study_click");
                OldStudyActivity.actionStart(mContext);
            }
        });
        tv_main_vip_share_num = (TextView) header.findViewById(R.id.tv_main_vip_share_num);
        tv_main_vip_collect_num = (TextView) header.findViewById(R.id.tv_main_vip_collect_num);
        tv_main_vip_comment_num = (TextView) header.findViewById(R.id.tv_main_vip_comment_num);
        ll_vip_share = ((LinearLayout) header.findViewById(R.id.ll_vip_share));
        ll_vip_comment = (LinearLayout) header.findViewById(R.id.ll_vip_comment);
        ll_vip_collect = ((LinearLayout) header.findViewById(R.id.ll_vip_collect));
        iv_vip_collect_icon = (ImageView) header.findViewById(R.id.iv_vip_collect_icon);
        // The three action buttons under the featured card read the TlfvideoInfo that setTlfvideo
        // stores in their tags. Until then the tag is null, and comment and collect clicks only
        // log the event.
        ll_vip_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_vip_free_comment_click");

                TlfvideoInfo object = (TlfvideoInfo) v.getTag();
                if (object != null) {// 查看评论
                    VideoDetailActivity.actionStart(mContext, object.rid, "false", "true");
                }
            }
        });

        ll_vip_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_vip_free_share_click");

                TlfvideoInfo qxItem = (TlfvideoInfo) v.getTag();
                // Sharing needs both the tag and its shareinfo; otherwise a short toast replaces
                // the share panel.
                if (qxItem != null && qxItem.shareinfo != null) {
                    ShareHelper.showFourPlatformSharePanelWithParams(new AddShareCountReq(qxItem.rid,
                                    qxItem.rtype + ""),
                            "", "", mContext, qxItem.shareinfo, new ShareCallback(
                                    mContext));
                } else {
                    Toast.makeText(mContext, "没有分享内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_vip_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_vip_free_collect_click");

                TlfvideoInfo object = (TlfvideoInfo) v.getTag();
                if (object != null) {// 收藏
                    // Passes the collection state cached in the tag at bind time, along with rtype
                    // and rid.
                    AppUtils.toggleCollection(mContext, object.iscollection,
                            object.rtype, object.rid);
                }
            }
        });
        tv_study_tfl_title1 = (TextView) header.findViewById(R.id.tv_study_tfl_title1);
        ll_main_tag = ((LinearLayout) header.findViewById(R.id.ll_main_tag));
        // The tag row stays hidden until setInfo shows it.
        ll_main_tag.setVisibility(View.GONE);
        tagViews[0] = ((MainTagView) header.findViewById(R.id.mtv_tag_0));
        tagViews[1] = ((MainTagView) header.findViewById(R.id.mtv_tag_1));
        tagViews[2] = ((MainTagView) header.findViewById(R.id.mtv_tag_2));
        tagViews[3] = ((MainTagView) header.findViewById(R.id.mtv_tag_3));
        tagViews[4] = ((MainTagView) header.findViewById(R.id.mtv_tag_4));
        tagViews[5] = ((MainTagView) header.findViewById(R.id.mtv_tag_5));
        // One listener serves all six tags and picks the analytics event and target activity by
        // view id; any other id is ignored.
        View.OnClickListener topClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.mtv_tag_0:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_classic_look_click");
                        ClassicLookActivity.actionStart(mContext);
                        break;
                    case R.id.mtv_tag_1:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_essence_click");
                        EssenceActivity.actionStart(mContext);
                        break;
                    case R.id.mtv_tag_2:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_cate_click");
                        CateNewActivity.actionStart(mContext);
                        break;
                    case R.id.mtv_tag_3:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_today_click");
                        HistoryTodayActivity.actionStart(mContext);
                        break;
                    case R.id.mtv_tag_4:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_buy_pack_click");
                        BuyStudyCenterActivity.actionStart(mContext);
                        break;
                    case R.id.mtv_tag_5:
                        MobclickAgent.onEvent(mContext, MainFragment.umengId, "main_top_mall_click");
                        MallActivity.actionStart(mContext);
                        break;
                    default:
                        break;
                }
            }
        };
        for (MainTagView view : tagViews) {
            view.setOnClickListener(topClickListener);
        }
        int dp24 = ScreenUtils2.dpToPx(mContext, 24);
        int dp15 = ScreenUtils2.dpToPx(mContext, 15);
        // Minimum screen width for the spread-out layout: two 15 dp edges, six 24 dp gaps and six
        // 44 dp tags, less one pixel. Example with dp15 = 45, dp24 = 72 and dp44 = 132 px: 90 +
        // 432 - 1 + 792 = 1313.
        int dp_Idear = dp15 * 2 + (tagViews.length) * dp24 - 1 + dp44
                * tagViews.length;
        // Wide screens share the width left after the six tags out as one margin m, set left of
        // the first tag and right of each tag. Example: a width of 1440 with dp44 = 132 gives m =
        // (1440 - 792) / 6 = 108. Narrower screens, such as 1080 against 1313, get fixed 15 dp and
        // 24 dp margins instead.
        if (AppContext.instance.getScreenWidth() >= dp_Idear) {
            int m = (AppContext.instance.getScreenWidth() - dp44
                    * tagViews.length)
                    / 6;
            ((LinearLayout.LayoutParams) tagViews[0].getLayoutParams()).leftMargin = m;
            ((LinearLayout.LayoutParams) tagViews[0].getLayoutParams()).rightMargin = m;
            ((LinearLayout.LayoutParams) tagViews[1].getLayoutParams()).rightMargin = m;
            ((LinearLayout.LayoutParams) tagViews[2].getLayoutParams()).rightMargin = m;
            ((LinearLayout.LayoutParams) tagViews[3].getLayoutParams()).rightMargin = m;
            ((LinearLayout.LayoutParams) tagViews[4].getLayoutParams()).rightMargin = m;
            ((LinearLayout.LayoutParams) tagViews[5].getLayoutParams()).rightMargin = m;

        } else {
            ((LinearLayout.LayoutParams) tagViews[0].getLayoutParams()).leftMargin = dp15;
            ((LinearLayout.LayoutParams) tagViews[0].getLayoutParams()).rightMargin = dp24;
            ((LinearLayout.LayoutParams) tagViews[1].getLayoutParams()).rightMargin = dp24;
            ((LinearLayout.LayoutParams) tagViews[2].getLayoutParams()).rightMargin = dp24;
            ((LinearLayout.LayoutParams) tagViews[3].getLayoutParams()).rightMargin = dp24;
            ((LinearLayout.LayoutParams) tagViews[4].getLayoutParams()).rightMargin = dp24;
            ((LinearLayout.LayoutParams) tagViews[5].getLayoutParams()).rightMargin = dp24;

        }
        ll_every_day_study_content = (LinearLayout) header.findViewById(R.id.ll_every_day_study_content);
        ll_every_day_study = (LinearLayout) header.findViewById(R.id.ll_every_day_study);
        rl_main_nav_top = ((RelativeLayout) header.findViewById(R.id.rl_main_nav_top));
        viewpager_nav_top = ((ViewPager) header.findViewById(R.id.viewpager_nav_top));
        indicator_nav_top = ((IconPageIndicator) header.findViewById(R.id.indicator_nav_top));
        // The pager and the fallback background image both get height ads_h; setAdsTop shows one
        // or the other.
        viewpager_nav_top.getLayoutParams().height = ads_h;
        rl_video_img = (RelativeLayout) header.findViewById(R.id.rl_video_img);
        ll_main_like_title = header.findViewById(R.id.ll_main_like_title);
        ll_main_tlfvideo = (LinearLayout) header.findViewById(R.id.ll_main_tlfvideo);
        tv_vip_video_title = ((TextView) header.findViewById(R.id.tv_vip_video_title));
        iv_find_vip_free_video = ((ImageView) header.findViewById(R.id.iv_find_vip_free_video));
        tv_free_play_mun = ((TextView) header.findViewById(R.id.tv_free_play_mun));
        tv_free_video_time = ((TextView) header.findViewById(R.id.tv_free_video_time));
        iv_find_vip_free_video.getLayoutParams().height = video_h;
        ll_main_channel_list = (LinearLayout) header.findViewById(R.id.ll_main_channel_list);
    }

    /**
     * Fills the whole header from one response, which must not be null. The steps run in a fixed
     * order: hide the loading placeholder, then daily learning, the title, the tags, the top ads,
     * the channels, and last the featured card with its countdown.
     */
    public void setInfo(FindGuessLikePageRes res) {
        this.res = res;
        v_line_loading.setVisibility(View.GONE);
        ll_main_like_title.setVisibility(View.VISIBLE);
        setDailylearning(res.dailylearning);
        // A blank title falls back to a fixed default text.
        if (!StringUtils.isBlank(res.tfltitle)) {
            tv_study_tfl_title1.setText(res.tfltitle);
        } else {
            tv_study_tfl_title1.setText("看鉴V");
        }
        ll_main_tag.setVisibility(View.VISIBLE);
        line_top.setTag(0);
        setAdsTop(res.ads2);
        setChannel(res.videochannels);
        // The countdown is measured against the server's currenttime when it parses as a long. A
        // null or malformed value throws NumberFormatException, and the device clock is used
        // instead.
        try {
            setTlfvideo(res.tlfvideo, Long.parseLong(res.currenttime));
        } catch (NumberFormatException e) {
            setTlfvideo(res.tlfvideo, new Date().getTime());
        }
    }

    /**
     * Rebuilds the daily-learning rows. A null argument hides the section. Otherwise the old rows
     * are detached into pools by holder type, and new rows are built from datas, reusing pooled
     * holders in order. A non-null object with null or empty datas leaves the section visible with
     * no rows.
     */
    public void setDailylearning(Dailylearning dailylearning) {
        if (dailylearning != null) {
            ll_every_day_study.setVisibility(View.VISIBLE);
            int childCount = ll_every_day_study_content.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    // Only children that carry a MainBaseViewHolder under R.id.viewholder_tag are
                    // pooled; the others are simply removed with the rest.
                    MainBaseViewHolder holder = (MainBaseViewHolder) ll_every_day_study_content
                            .getChildAt(i).getTag(R.id.viewholder_tag);
                    if (holder != null) {
                        if (holder instanceof VideoViewHolder) {
                            video_view.add((VideoViewHolder) holder);
                        } else if (holder instanceof AudioViewHolder) {
                            audio_view.add((AudioViewHolder) holder);
                        } else if (holder instanceof ViewpointViewHolder) {
                            article_view.add((ViewpointViewHolder) holder);
                        } else if (holder instanceof ImgViewHolder) {
                            img_view.add((ImgViewHolder) holder);
                        }
                    }
                }
                // Removing every child after pooling lets each pooled holder's itemView be added
                // again below, since a view cannot have two parents.
                ll_every_day_study_content.removeAllViews();
            }
            if (dailylearning.datas != null && dailylearning.datas.size() > 0) {
                for (int i = 0; i < dailylearning.datas.size(); i++) {
                    DailylearningItem data = dailylearning.datas.get(i);
                    MainBaseViewHolder holder = null;
                    // rtype picks the holder kind: 0 video, 1 audio, 10 article, 11 image. Any
                    // other value leaves holder null, and that item is skipped.
                    switch (data.rtype) {

                        case 0:
                            holder = getVideoView();
                            break;
                        case 1:
                            holder = getAudioView();
                            break;
                        case 10:
                            holder = getArticleView();
                            break;
                        case 11:
                            holder = getImgView();
                            break;
                    }
                    if (holder != null) {
                        // The item is bound before the row is attached, so a reused holder shows
                        // the new item rather than its previous one.
                        holder.setData(data);
                        ll_every_day_study_content.addView(holder.itemView);
                    }

                }
            }
        } else {
            ll_every_day_study.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the oldest pooled video holder, or creates one with the main_hot_ event prefix when
     * the pool is empty. The audio, article and image getters below follow the same pool-or-create
     * rule for their kind.
     */
    public VideoViewHolder getVideoView() {
        if (video_view.size() > 0) {
            return video_view.remove(0);
        } else {
            return new VideoViewHolder(true, mContext, umengId,
                    "main_hot_");
        }

    }

    public AudioViewHolder getAudioView() {
        if (audio_view.size() > 0) {
            return audio_view.remove(0);
        } else {
            return new AudioViewHolder(mContext, umengId,
                    "main_hot_");
        }

    }

    public ViewpointViewHolder getArticleView() {
        if (article_view.size() > 0) {
            return article_view.remove(0);
        } else {
            return new ViewpointViewHolder(mContext, umengId,
                    "main_hot_");
        }

    }

    public ImgViewHolder getImgView() {
        if (img_view.size() > 0) {
            return img_view.remove(0);
        } else {
            return new ImgViewHolder(mContext, umengId,
                    "main_hot_");
        }

    }

    /**
     * 顶部广告位
     */
    private void setAdsTop(List<DiscoverIndexInfo> objct) {
        // Rebuilds the top ad pager from objct, with a new adapter on each call. A non-empty list
        // shows the pager and hides the static background; a null or empty list does the opposite.
        if (objct != null && objct.size() > 0) {
            rl_main_nav_top.setVisibility(View.VISIBLE);
            iv_mian_top_bg.setVisibility(View.GONE);
            adsTopAdapter = new AdsPagerAdapter(mContext, objct,
                    ads_h, umengId, "main_top");
            viewpager_nav_top.setAdapter(adsTopAdapter);
            // With more than one ad, the pager and the indicator start at item size * 100, a
            // multiple of the ad count. Example: 3 ads start at item 300, which the handler's
            // modulo maps to dot 300 % 3 = 0.
            if (objct.size() > 1) {
                indicator_nav_top.setViewPager(viewpager_nav_top, objct.size() * 100);
                viewpager_nav_top.setCurrentItem(objct.size() * 100);
            } else {
                indicator_nav_top.setViewPager(viewpager_nav_top);
            }
            // Refreshes the indicator so its dots match the new adapter.
            indicator_nav_top.notifyDataSetChanged();
            indicator_nav_top.invalidate();
            indicator_nav_top.requestLayout();
            indicator_nav_top
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageSelected(int arg0) {
                        }
                    });
            // Pauses auto-advance during a gesture and returns false, so the pager still receives
            // and handles every event. x and y hold the gesture's start point in raw screen
            // coordinates.
            viewpager_nav_top.setOnTouchListener(new View.OnTouchListener() {
                float x, y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ad_touched_top = true;
                            // DOWN lets ancestors intercept again, so a vertical scroll of the
                            // enclosing list can still take over until a sideways move is seen.
                            viewpager_nav_top.requestDisallowInterceptTouchEvent(false);
                            x = event.getRawX();
                            y = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ad_touched_top = true;
                            if (!is_init_down_top) {
                                is_init_down_top = true;
                                x = event.getRawX();
                                y = event.getRawY();
                                mHandler.removeMessages(MSG_AD_TIMER_TOP);
                            }
                            // Once the finger has moved more than 20 px sideways from the start,
                            // the pager asks itself and its ancestors not to intercept. A
                            // vertically scrolling parent then cannot take over the horizontal
                            // swipe.
                            if (Math.abs(x - event.getRawX()) > 20) {// 兼容悬浮滑动
                                viewpager_nav_top.requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Up or cancel ends the gesture: both flags reset, interception is
                            // allowed again, and any pending tick is replaced by a single new one
                            // ad_sleep_time_top later.
                            ad_touched_top = false;
                            is_init_down_top = false;
                            viewpager_nav_top.requestDisallowInterceptTouchEvent(false);
                            mHandler.removeMessages(MSG_AD_TIMER_TOP);
                            mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP, ad_sleep_time_top);
                            break;
                    }
                    return false;
                }
            });
            // Starts the loop only for multi-ad lists. Removing first keeps a repeated setInfo
            // from stacking several ticks.
            if (objct.size() > 1) {
                mHandler.removeMessages(MSG_AD_TIMER_TOP);
                mHandler.sendEmptyMessageDelayed(MSG_AD_TIMER_TOP,
                        ad_sleep_time_top);
            }
        } else {
            // Shows the static background and stops the loop.
            rl_main_nav_top.setVisibility(View.GONE);
            iv_mian_top_bg.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_AD_TIMER_TOP);
        }
    }

    /**
     * Only records the flag; it neither stops nor restarts ticks itself, since the handler checks
     * the flag on each tick.
     */
    public void setFragmentHidden(boolean isFragmentHidden) {
        this.isFragmentHidden = isFragmentHidden;

    }

    /**
     * Binds channel rows to channels. Existing rows are reused by position, extra rows are trimmed
     * from the end, and new rows are inflated only when there are more channels than rows. A null
     * or empty list hides the section but keeps its rows.
     */
    public void setChannel(List<ChannelInfo> channels) {
        if (channels != null && channels.size() > 0) {
            ll_main_channel_list.setVisibility(View.VISIBLE);

            // Trimming first means every remaining row is reused by index. Example: 5 rows and 3
            // channels remove rows 4 and then 3.
            while (ll_main_channel_list.getChildCount() > channels.size()) {
                ll_main_channel_list.removeViewAt(ll_main_channel_list.getChildCount() - 1);
            }
            // Three thumbnails share the screen width after 48 dp of padding, each with a 16:9
            // height. Example: width 1080 with 48 dp = 144 px gives it_w = 312 and it_h = 175.5,
            // cast to 175 when applied.
            double it_w = (AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(
                    mContext, 48)) / 3.0;
            double it_h = it_w / 16 * 9;
            for (int i = 0; i < channels.size(); i++) {
                final ChannelInfo channelInfo = channels.get(i);
                boolean isNew;
                View cuItemView;
                ImageView iv_main_channel_img;
                ImageView img_video_1, img_video_2, img_video_3;
                // Reused rows keep the sizes set when they were inflated, so only new rows get the
                // thumbnail and cover sizes.
                if (i < ll_main_channel_list.getChildCount()) {
                    isNew = false;
                    cuItemView = ll_main_channel_list.getChildAt(i);
                    iv_main_channel_img = (ImageView) cuItemView
                            .findViewById(R.id.iv_main_channel_img);
                    img_video_1 = ((ImageView) cuItemView.findViewById(R.id.img_video_1));
                    img_video_2 = ((ImageView) cuItemView.findViewById(R.id.img_video_2));
                    img_video_3 = ((ImageView) cuItemView.findViewById(R.id.img_video_3));

                } else {
                    isNew = true;
                    cuItemView = View.inflate(mContext, R.layout.item_main_channel, null);
                    iv_main_channel_img = (ImageView) cuItemView
                            .findViewById(R.id.iv_main_channel_img);

                    img_video_1 = ((ImageView) cuItemView
                            .findViewById(R.id.img_video_1));
                    img_video_2 = ((ImageView) cuItemView
                            .findViewById(R.id.img_video_2));
                    img_video_3 = ((ImageView) cuItemView
                            .findViewById(R.id.img_video_3));
                    img_video_1.getLayoutParams().width = (int) (it_w);
                    img_video_1.getLayoutParams().height = (int) (it_h);
                    img_video_2.getLayoutParams().width = (int) (it_w);
                    img_video_2.getLayoutParams().height = (int) (it_h);
                    img_video_3.getLayoutParams().width = (int) (it_w);
                    img_video_3.getLayoutParams().height = (int) (it_h);
                    iv_main_channel_img.getLayoutParams().height = video_h;
                    iv_main_channel_img.getLayoutParams().width = AppContext.instance.getScreenWidth();
                }
                TextView tv_channel_name = (TextView) cuItemView
                        .findViewById(R.id.tv_channel_name);
                TextView tv_main_channel_desc = (TextView) cuItemView
                        .findViewById(R.id.tv_main_channel_desc);
                TextView tv_main_channel_title = (TextView) cuItemView
                        .findViewById(R.id.tv_main_channel_title);
                ImageView iv_tj_tag = (ImageView) cuItemView
                        .findViewById(R.id.iv_tj_tag);
                TextView tv_video_1 = (TextView) cuItemView
                        .findViewById(R.id.tv_video_1);
                TextView tv_video_2 = (TextView) cuItemView
                        .findViewById(R.id.tv_video_2);
                TextView tv_video_3 = (TextView) cuItemView
                        .findViewById(R.id.tv_video_3);
                TextView tv_main_play_mun = (TextView) cuItemView
                        .findViewById(R.id.tv_main_play_mun);
                TextView tv_main_play_duration = (TextView) cuItemView
                        .findViewById(R.id.tv_main_play_duration);
                // The large cover, its play count, duration, description and title come from the
                // channel's *1 fields. These are separate from the videos list that feeds the
                // three thumbnails.
                tv_main_play_mun.setText(channelInfo.videoplaynum1 + "次播放");
                tv_main_play_duration.setText(StringUtils.formatSecondsClock(channelInfo.videoduration1));
                LinearLayout rl_main_channel_video_1 = (LinearLayout) cuItemView
                        .findViewById(R.id.rl_main_channel_video_1);
                LinearLayout rl_main_channel_video_2 = (LinearLayout) cuItemView
                        .findViewById(R.id.rl_main_channel_video_2);
                LinearLayout rl_main_channel_video_3 = (LinearLayout) cuItemView
                        .findViewById(R.id.rl_main_channel_video_3);
                LinearLayout ll_main_channel_video_lists = (LinearLayout) cuItemView
                        .findViewById(R.id.ll_main_channel_video_lists);
                // Listeners are set on every bind, replacing those of a reused row, and each one
                // captures this loop's channelInfo.
                cuItemView.findViewById(R.id.ll_main_channel_tj_video)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent
                                        .onEvent(mContext, umengId,
                                                "go_big_channel_video_click_"
                                                        + channelInfo.id);
                                VideoDetailActivity.actionStart(mContext, channelInfo.videoid1);
                            }
                        });
                cuItemView.findViewById(R.id.rl_main_channel_go)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MobclickAgent.onEvent(mContext, umengId,
                                        "go_channel_click_"
                                                + channelInfo.id);
                                ChannelActivity.actionStart(mContext, channelInfo.id);
                            }
                        });
                // The badge shows only when recommenddaily is exactly the string "1"; null or any
                // other value hides it.
                if ("1".equals(channelInfo.recommenddaily)) {
                    iv_tj_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_tj_tag.setVisibility(View.GONE);
                }
                // Up to three thumbnails are filled in order. Slots beyond the list size are made
                // INVISIBLE rather than GONE, so the filled ones keep their places. Their click
                // listeners are cleared, so a reused row does not open the video left in an old
                // tag.
                if (channelInfo.videos != null
                        && channelInfo.videos.size() > 0) {
                    ll_main_channel_video_lists.setVisibility(View.VISIBLE);
                    if (channelInfo.videos.size() > 0) {
                        rl_main_channel_video_1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                channelInfo.videos.get(0).photov,
                                img_video_1,
                                ImageOptions.middleOptions(),
                                mContext);
                        tv_video_1.setText(channelInfo.videos.get(0).title);
                        // ChannelVideoClick reads the PraiseInfo set as this view's tag, so the
                        // listener and the tag are updated together.
                        rl_main_channel_video_1
                                .setOnClickListener(new ChannelVideoClick(
                                        channelInfo.id, "0"));
                        rl_main_channel_video_1
                                .setTag(channelInfo.videos.get(0));
                        if (channelInfo.videos.size() > 1) {
                            rl_main_channel_video_2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(
                                    channelInfo.videos.get(1).photov,
                                    img_video_2,
                                    ImageOptions.middleOptions(),
                                    mContext);
                            rl_main_channel_video_2
                                    .setOnClickListener(new ChannelVideoClick(
                                            channelInfo.id, "1"));
                            rl_main_channel_video_2
                                    .setTag(channelInfo.videos.get(1));

                            tv_video_2.setText(channelInfo.videos.get(1).title);
                            if (channelInfo.videos.size() > 2) {
                                rl_main_channel_video_3
                                        .setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(
                                        channelInfo.videos.get(2).photov,
                                        img_video_3,
                                        ImageOptions.middleOptions(),
                                        mContext);
                                rl_main_channel_video_3
                                        .setOnClickListener(new ChannelVideoClick(
                                                channelInfo.id, "2"));
                                rl_main_channel_video_3
                                        .setTag(channelInfo.videos.get(2));

                                tv_video_3.setText(channelInfo.videos.get(2).title);
                            } else {
                                rl_main_channel_video_3
                                        .setVisibility(View.INVISIBLE);
                                rl_main_channel_video_3
                                        .setOnClickListener(null);
                            }
                        } else {
                            rl_main_channel_video_2
                                    .setVisibility(View.INVISIBLE);
                            rl_main_channel_video_3
                                    .setVisibility(View.INVISIBLE);
                            rl_main_channel_video_2.setOnClickListener(null);
                            rl_main_channel_video_3.setOnClickListener(null);
                        }
                    } else {
                        rl_main_channel_video_1.setVisibility(View.INVISIBLE);
                        rl_main_channel_video_2.setVisibility(View.INVISIBLE);
                        rl_main_channel_video_3.setVisibility(View.INVISIBLE);
                        rl_main_channel_video_1.setOnClickListener(null);
                        rl_main_channel_video_2.setOnClickListener(null);
                        rl_main_channel_video_3.setOnClickListener(null);
                    }
                } else {
                    ll_main_channel_video_lists.setVisibility(View.GONE);
                }
                tv_channel_name.setText(channelInfo.name);
                tv_main_channel_desc.setText(channelInfo.videoprofile1);
                tv_main_channel_title.setText(channelInfo.videotitle1);
                ImageLoader.getInstance().displayImage(channelInfo.videophoto1,
                        iv_main_channel_img, ImageOptions.middleDefaultOptions(), mContext);
                // A new row is appended only after binding. Its index is i, because all rows below
                // i already exist.
                if (isNew) {
                    ll_main_channel_list.addView(cuItemView);
                }
            }
        } else {
            ll_main_channel_list.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the featured card: image, title, counts, collection icon, and the tags that the three
     * action buttons read. Null hides the card and stops any countdown. This overload never starts
     * a countdown; the two-argument one does.
     */
    public void setTlfvideo(final TlfvideoInfo tlfvideo) {
        if (tlfvideo != null) {
            ll_main_tlfvideo.setVisibility(View.VISIBLE);
            rl_video_img.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(tlfvideo.image,
                    iv_find_vip_free_video, ImageOptions.middleDefaultOptions(),
                    mContext);
            tv_vip_video_title.setText(tlfvideo.title);
            tv_free_play_mun.setText(tlfvideo.playnum + "次播放");
            tv_main_vip_share_num.setText(tlfvideo.sharenum);
            tv_main_vip_collect_num.setText(tlfvideo.collectionnum);
            tv_main_vip_comment_num.setText(tlfvideo.commentnum);
            ll_vip_share.setTag(tlfvideo);
            ll_vip_collect.setTag(tlfvideo);
            ll_vip_comment.setTag(tlfvideo);
            // iscollection 0 shows the not-collected icon; any other value shows the collected
            // one.
            if (tlfvideo.iscollection == 0) {
                iv_vip_collect_icon
                        .setImageResource(R.drawable.mian_item_collect_icon);
            } else {
                iv_vip_collect_icon
                        .setImageResource(R.drawable.mian_item_collected_icon);
            }

            // A card click opens a detail page chosen by rtype: 0 video, 1 audio, 10 viewpoint.
            // Any other value only logs the event.
            ll_main_tlfvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, umengId,
                            "tlfv_click");
                    switch (tlfvideo.rtype) {
                        case 0:
                            VideoDetailActivity.actionStart(mContext, tlfvideo.rid);
                            break;
                        case 1:
                            AudioDetailActivity.actionStart(mContext, tlfvideo.rid);
                            break;
                        case 10:
                            ViewpointDetailActivity.actionStart(mContext, tlfvideo.rid, "");
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            rl_video_img.setVisibility(View.GONE);
            ll_main_tlfvideo.setVisibility(View.GONE);
            if (lastTimecu != null) {
                lastTimecu.cancel();
                lastTimecu = null;
            }
        }
    }

    /**
     * Shows the card and restarts the countdown to tlfvideo.endtime, measured in milliseconds from
     * currenttime. When the countdown finishes, reqTlfVideo fetches a new item, and its reply
     * calls this method again, so the card renews itself as each item expires.
     */
    public void setTlfvideo(final TlfvideoInfo tlfvideo, long currenttime) {
        if (tlfvideo != null) {
            setTlfvideo(tlfvideo);
            // Cancelling the old timer first stops two countdowns from writing to the same text
            // view.
            if (lastTimecu != null) {
                lastTimecu.cancel();
            }
            // Example: an endtime 90000 ms after currenttime gives a 90 second countdown that
            // ticks every 1000 ms into tv_free_video_time.
            long time = DateUtil.toMillis(tlfvideo.endtime) - currenttime;
            lastTimecu = new TextCountDownTimer(time, 1000,
                    tv_free_video_time, new TextCountDownTimer.OnFinishListener() {

                @Override
                public void onCountDownFinishLinstenr() {
                    // 重新请求
                    reqTlfVideo();
                }
            });
            lastTimecu.start();
        } else {
            rl_video_img.setVisibility(View.GONE);
            ll_main_tlfvideo.setVisibility(View.GONE);
            if (lastTimecu != null) {
                lastTimecu.cancel();
                lastTimecu = null;
            }
        }
    }

    /**
     * Click handler for one channel thumbnail. channelId and channelIndex (0, 1 or 2 as passed by
     * setChannel) only label the analytics event. The video to open comes from the view's
     * PraiseInfo tag, so a click on a view with no tag does nothing.
     */
    public class ChannelVideoClick implements View.OnClickListener {
        String channelId;
        String channelIndex;

        ChannelVideoClick(String channelId, String channelIndex) {
            this.channelId = channelId;
            this.channelIndex = channelIndex;
        }

        @Override
        public void onClick(View v) {
            PraiseInfo data = (PraiseInfo) v.getTag();
            if (data != null) {
                MobclickAgent.onEvent(mContext, umengId,
                        "channel_" + channelId + "_index_"
                                + channelIndex + "_video_click");
                VideoDetailActivity.actionStart(mContext, data.resouceid);
            }

        }
    }

    /**
     * Gives outside code the same handler that drives the ad loop.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Requests a new featured item after the countdown ends. The flag drops repeat calls while a
     * request is pending. Only recode 0 updates the card; any other code or a network error leaves
     * the card unchanged.
     */
    private void reqTlfVideo() {
        if (!isReqTlfVideo) {
            isReqTlfVideo = true;
            AppContext.instance.getHttpClient().post("https://api.service.example/learning/indexTLFVideo.do",
                    IndexTLFVideoRes.class, "",
                    new NetWorkListener<IndexTLFVideoRes>(mContext) {
                        @Override
                        public void onLoginResponse(
                                IndexTLFVideoRes response) {
                            isReqTlfVideo = false;
                            // A successful reply with a null obj hides the card through
                            // setTlfvideo's null branch. The currenttime fallback is the same as
                            // in setInfo.
                            if (response.recode == 0) {
                                try {
                                    setTlfvideo(response.obj, Long.parseLong(response.currenttime));
                                } catch (NumberFormatException e) {
                                    setTlfvideo(response.obj, new Date().getTime());
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            isReqTlfVideo = false;
                        }
                    });
        }
    }
}
