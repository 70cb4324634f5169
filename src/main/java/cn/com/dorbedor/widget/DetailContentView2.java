/*
 * A footer widget for a content detail screen that shows up to five sections: comments, a linked
 * discussion topic, related items, an album card and a goods card. It inflates its layout into
 * itself, then setData stores the resource id, the type and the topic, and rebuilds each section
 * in turn. Each section setter either hides its block or clears and refills it. Click handlers
 * read the rid, type and discTopic fields when they fire, so they always act on the latest setData
 * call. The constructing Context must be an Activity because it is cast to one.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.DetailCommentListActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.SendCommentActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.PraiseClickListener;
import cn.com.dorbedor.model.CommunityTopicInfo;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.GoodsInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own layout root: the footer layout is inflated with this view as parent, so every
 * child lookup goes through root.
 */
public class DetailContentView2 extends RelativeLayout implements View.OnClickListener {
    private TextView tv_tab_praise;

    private View ll_detail_content;
    private LinearLayout ll_detail_comment, ll_detail_relative, ll_detail_disc,
            ll_comment_content_list;
    private ImageView img_goods;
    private TextView tv_goods_title1, tv_goods_title2, tv_comment_btn, tv_comment_count;

    private LinearLayout ll_topic_comment_content_list;
    private TextView tv_topic_comment_summay;
    private LinearLayout ll_topic_comment_btn;
    private ImageView album_img;
    private TextView tv_album_title, tv_album_desc, tv_album_cout, tv_album_sub;
    private View layout_album;

    /**
     * Read by the topic section's click handler when it fires, not when it is built; setData
     * assigns it before setTopicComment runs.
     */
    public CommunityTopicInfo discTopic;

    private View root;

    /**
     * Holds the constructor's Context cast to Activity, so building this view from a non-Activity
     * context throws ClassCastException.
     */
    Activity mContext;

    /**
     * Both maps are keyed by content id; setAnswerPraise updates a row only when the id is present
     * in both.
     */
    HashMap<String, View> iv_zan_List = new HashMap<>();
    /**
     * Paired with iv_zan_List: same key, the praise-count label for that content id.
     */
    HashMap<String, TextView> tv_zanNum_List = new HashMap<>();

    private RelativeLayout rl_detail_goods;

    /**
     * 【umeng】用于统计点击
     */
    private String umengId;

    /**
     * Both constructors cast the context first, then build the views, because initView inflates
     * with mContext.
     */
    public DetailContentView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = (Activity) context;
        initView();
    }

    /**
     * Used when the view is declared in XML; like the three-argument form, it requires an Activity
     * context.
     */
    public DetailContentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    /**
     * Assigns root before any lookup, so the lazy inflate in myFindViewById never fires again
     * here.
     */
    private void initView() {
        // Passing this as the parent attaches the inflated content to this RelativeLayout and
        // returns this view itself.
        root = View.inflate(mContext, R.layout.layout_detail_footer2, this);

        ll_detail_content = myFindViewById(R.id.ll_detail_content);

        // The album card stays hidden until setAlbum receives a non-null album.
        layout_album = myFindViewById(R.id.layout_album);
        layout_album.setVisibility(GONE);
        layout_album.setOnClickListener(this);
        album_img = (ImageView) myFindViewById(R.id.album_img);
        tv_album_title = (TextView) myFindViewById(R.id.tv_album_title);
        tv_album_desc = (TextView) myFindViewById(R.id.tv_album_desc);
        tv_album_cout = (TextView) myFindViewById(R.id.tv_album_cout);
        tv_album_sub = (TextView) myFindViewById(R.id.tv_album_sub);

        ll_detail_relative = (LinearLayout) myFindViewById(R.id.ll_detail_relative);
        rl_detail_goods = (RelativeLayout) myFindViewById(R.id.rl_detail_goods);
        img_goods = (ImageView) myFindViewById(R.id.img_goods);
        tv_goods_title1 = (TextView) myFindViewById(R.id.tv_goods_title1);
        tv_goods_title2 = (TextView) myFindViewById(R.id.tv_goods_title2);

        tv_comment_count = (TextView) myFindViewById(R.id.tv_comment_count);
        ll_comment_content_list = (LinearLayout) myFindViewById(R.id.ll_comment_content_list);
        tv_comment_btn = (TextView) myFindViewById(R.id.tv_comment_btn);
        // rid and type are fields read at click time; a tap before setData passes null and 0.
        tv_comment_count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailCommentListActivity.actionStart(mContext, rid, type);
            }
        });

        ll_detail_disc = (LinearLayout) myFindViewById(R.id.ll_detail_disc);
        ll_detail_comment = (LinearLayout) myFindViewById(R.id.ll_detail_comment);
        ll_topic_comment_content_list = (LinearLayout) myFindViewById(R.id.ll_topic_comment_content_list);
        tv_topic_comment_summay = (TextView) myFindViewById(R.id.tv_topic_comment_summay);
        ll_topic_comment_btn = (LinearLayout) myFindViewById(R.id.ll_topic_comment_btn);

    }

    /**
     * A null album hides the card. Otherwise it shows the card and swaps the initial listener for
     * one that logs an analytics event and opens the album by its id.
     */
    private void setAlbum(final AlbumDetailInfo info) {
        if (info != null) {
            layout_album.setVisibility(VISIBLE);
            layout_album.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(mContext, umengId, "album_click");
                    AlbumMemeberDetailActivity.Companion.actionStart(getContext(), info.albumid);
                }
            });
            ImageLoader.getInstance().displayImage(info.photourl, album_img, ImageOptions.middleFallbackOptions(), mContext);

            tv_album_title.setText(info.albumname);
            tv_album_desc.setText(info.summary);
            // Appends the count suffix to refcount, so a refcount of 12 shows "12" followed by the
            // suffix.
            tv_album_cout.setText(info.refcount + "项内容");
            // The view count shows only when isAlbumVIP equals 1; any other value leaves the
            // subtitle empty.
            if (info.isAlbumVIP.intValue() == 1) {
                tv_album_sub.setText(info.playnum + "人看过");
            } else {
                tv_album_sub.setText("");
            }
        } else {
            layout_album.setVisibility(GONE);
        }

    }

    /**
     * Rebuilds the comment section. A null page and an empty list both produce the zero-count
     * label, an empty list and a visible send button. Otherwise it shows the total and a row for
     * each comment, with dividers between rows.
     */
    private void setComment(BasePage<TopicCommentInfo> result) {

        // The send button opens the compose screen with the current rid and type and no reply
        // target.
        if (result == null) {
            tv_comment_count.setText("共0条评论");
            ll_comment_content_list.removeAllViews();
            tv_comment_btn.setVisibility(VISIBLE);
            tv_comment_btn.setBackgroundResource(R.drawable.detail_send_comment_icon);
            tv_comment_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendCommentActivity.actionStart(mContext, rid, type, null, null);
                }
            });
            return;
        }

        // Handles a page object that has no comment list, or an empty one, exactly like a null
        // page.
        if (result.result == null || result.result.size() == 0) {
            tv_comment_count.setText("共0条评论");
            ll_comment_content_list.removeAllViews();
            tv_comment_btn.setVisibility(VISIBLE);
            tv_comment_btn.setBackgroundResource(R.drawable.detail_send_comment_icon);
            tv_comment_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendCommentActivity.actionStart(mContext, rid, type, null, null);
                }
            });
            return;
        }

        // The label uses totalcount from the page, not the size of the list, so a page of 3 rows
        // with a total of 27 reads 27.
        tv_comment_count.setText("共" + result.totalcount + "条评论");
        ll_comment_content_list.removeAllViews();
        // With comments present, the send button is hidden and the whole comment block opens the
        // full comment list instead.
        tv_comment_btn.setVisibility(GONE);
        ll_detail_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailCommentListActivity.actionStart(mContext, rid, type);
            }
        });
        // One shared parameter object gives each divider full width and a height of 1 pixel.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        for (TopicCommentInfo info : result.result) {
            // item_disc_index.xml仅共用 tv_disc_user_name iv_disc_user_icon
            // tv_disc_user_inim tv_disc_ping_content
            View view = View.inflate(mContext, R.layout.item_disc_index, null);
            // Of the many views fetched from the shared row layout, only the avatar, name, time,
            // content and VIP icon get data; the rest are hidden or left untouched.
            ImageView ivItemUserIcon = (ImageView) view.findViewById(R.id.iv_disc_user_icon);
            TextView tvNickName = (TextView) view.findViewById(R.id.tv_disc_user_name);
            TextView tvSuffix = (TextView) view.findViewById(R.id.tv_disc_user_inim);
            TextView tvFollow = (TextView) view.findViewById(R.id.tv_disc_is_follow);
            TextView tv_header_img_num = (TextView) view.findViewById(R.id.tv_disc_item_img_count);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_disc_ping_content);
            TextView tvCommentCount = (TextView) view.findViewById(R.id.tv_disc_index_ping_count);
            TextView tvPraiseCount = (TextView) view.findViewById(R.id.tv_disc_index_zan_count);
            ImageView ivVip = (ImageView) view.findViewById(R.id.iv_vip_member_icon);
            final ImageView coverImgButton = (ImageView) view.findViewById(R.id.iv_disc_item_img);
            TextView tvDetele = (TextView) view.findViewById(R.id.tv_disc_delete);
            RelativeLayout rlUserLayout = (RelativeLayout) view
                    .findViewById(R.id.rl_item_user_info);
            LinearLayout llCommentAndPraiseLayout = (LinearLayout) view
                    .findViewById(R.id.ll_disc_zan_and_ping);
            LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.item_root);

            // The row's own separator is hidden because this method inserts its own divider views
            // between rows.
            View line = view.findViewById(com.renrivex.ali_oss.R.id.line);
            line.setVisibility(GONE);

            // 添加长度过滤器
            tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            // Combined with the 1000-character length filter, this shows the comment text in full,
            // up to that limit, instead of truncating it by lines.
            tvContent.setMaxLines(Integer.MAX_VALUE);

            // Hides the praise/reply bar, the follow button, the image count and the cover image,
            // which this footer does not use.
            llCommentAndPraiseLayout.setVisibility(View.GONE);
            tvFollow.setVisibility(View.GONE);
            tv_header_img_num.setVisibility(GONE);
            coverImgButton.setVisibility(View.GONE);

            tvContent.setText(info.content);
            ImageLoader.getInstance().displayImage(info.userphoto, ivItemUserIcon, ImageOptions.userCircleOptions(mContext), mContext);
            tvNickName.setText(info.username);
            tvSuffix.setText(DateUtil.formatTime(info.intime));
            // Attaches the comment object to the avatar view as its tag.
            ivItemUserIcon.setTag(info);

            // The VIP badge shows only for the exact string "1"; null or any other value hides it.
            if ("1".equals(info.userIsVIP)) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }

            // Each comment adds two children, the row and a divider, so n comments give 2n
            // children before the trim below.
            ll_comment_content_list.addView(view);
            View splitView = new View(mContext);
            splitView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            ll_comment_content_list.addView(splitView, layoutParams);
        }
        //删除最后一个分割线
        ll_comment_content_list.removeViewAt(ll_comment_content_list.getChildCount() - 1);
    }

    /**
     * A null goods object hides the card. Otherwise the click sends a broadcast with the action
     * "close_activity", logs an analytics event and then opens the mall screen, in that order.
     */
    private void setGoods(final GoodsInfo info) {
        if (info != null) {
            rl_detail_goods.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.imageUrl, img_goods, ImageOptions.listenDefaultOptions(), mContext);
            tv_goods_title1.setText(info.title1);
            tv_goods_title2.setText(info.title2);
            rl_detail_goods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().sendBroadcast(new Intent("close_activity"));
                    MobclickAgent.onEvent(mContext, umengId, "mall_click");
                    MallActivity.actionStart(mContext);
                }
            });
        } else {
            rl_detail_goods.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the related-items list and refills it. An empty or null list gets a single centred
     * placeholder text 64dp high. Otherwise it adds one inflated row per item, each carrying its
     * item as a tag and a PraiseClickListener.
     */
    private void setRelative(List<PraiseInfo> result) {

        ll_detail_relative.removeAllViews();

        if (result == null || result.size() <= 0) {
            TextView emptyView = new TextView(mContext);
            ScreenUtils2.applyCustomFont(emptyView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(mContext, 64f));
            emptyView.setText("暂无内容");
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(Color.parseColor("#999999"));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ll_detail_relative.addView(emptyView, layoutParams);
            return;
        }

        for (PraiseInfo iterable_element : result) {
            View view = View.inflate(mContext, R.layout.item_collectvideo3, null);
            view.setTag(iterable_element);
            // The listener is built with the umengId value current at this moment, so setUmengId
            // must be called before setData for related rows to carry it.
            view.setOnClickListener(new PraiseClickListener(mContext, umengId));

            ImageView iv_vedioImg = (ImageView) view.findViewById(R.id.img_video);
            // tv_zan_Num and tv_praiseinfo point to the same praiseinfo_tv view, so hiding one in
            // case 16 also hides the count set below.
            ImageView iv_like = (ImageView) view.findViewById(R.id.praise_img);
            TextView tv_videoTitle = (TextView) view.findViewById(R.id.vedioName);
            TextView tv_zan_Num = (TextView) view.findViewById(R.id.praiseinfo_tv);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_date);
            LinearLayout ll_zanNum = (LinearLayout) view.findViewById(R.id.ll_deta_zan);
            TextView tv_praiseinfo = (TextView) view.findViewById(R.id.praiseinfo_tv);

            ImageLoader.getInstance().displayImage(iterable_element.photov, iv_vedioImg, ImageOptions.roundSizedOptions(mContext, 0), mContext);
            tv_videoTitle.setText(iterable_element.title);
            // The praise count is formatted by AppUtils.formatCountString rather than shown as the
            // raw number.
            tv_praiseinfo.setText(AppUtils.formatCountString(iterable_element.praisenum));

            ImageView iv_type_icon = view.findViewById(R.id.iv_type_icon);
            ImageView iv_vip_icon = view.findViewById(R.id.iv_vip_icon);
            // Badge rules: no isTry value means no badge; isTry 1 shows a trial badge for opetype
            // 2, a watch badge for opetype 6 and none for other types; any other isTry value shows
            // the VIP badge.
            if (iterable_element.isTry == null) {
                iv_vip_icon.setVisibility(GONE);
            } else {
                if (iterable_element.isTry == 1) {
                    iv_vip_icon.setVisibility(View.VISIBLE);
                    if (iterable_element.opetype == 2) { //试听
                        iv_vip_icon.setImageResource(R.drawable.album_shi_ting);
                    } else if (iterable_element.opetype == 6) { //立即观看
                        iv_vip_icon.setImageResource(R.drawable.album_look_at);
                    } else {
                        iv_vip_icon.setVisibility(GONE);
                    }
                } else {
                    iv_vip_icon.setVisibility(View.VISIBLE);
                    iv_vip_icon.setImageResource(R.drawable.album_item_vip);
                }

            }

            // opetype picks the type icon and the time line. An opetype outside 2, 3, 6 and 16
            // leaves the icon and time as the layout defines them.
            switch (iterable_element.opetype) {
                case 2:
                    iv_type_icon.setImageResource(R.drawable.icon_type_audio_list);
                    // duration holds seconds as text, e.g. "125", which is passed to
                    // formatSecondsClock as 125. Long.parseLong throws NumberFormatException for
                    // null or non-numeric text, so such values blank the time.
                    try {
                        tv_time.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(iterable_element.duration)));
                    } catch (NumberFormatException e) {
                        tv_time.setText("");
                    }
                    break;
                case 3:
                    iv_type_icon.setImageResource(R.drawable.icon_type_article_list);
                    // Articles show suggestReadTime as given, without a prefix.
                    tv_time.setText(iterable_element.suggestReadTime);
                    break;
                case 6:
                    iv_type_icon.setImageResource(R.drawable.icon_type_video_list);
                    try {
                        tv_time.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(iterable_element.duration)));
                    } catch (NumberFormatException e) {
                        tv_time.setText("");
                    }
                    break;
                // For type 16, duration is shown after the sold prefix, and the type icon, like
                // icon and count are hidden.
                case 16:
                    iv_type_icon.setVisibility(View.GONE);
                    iv_like.setVisibility(View.GONE);
                    tv_zan_Num.setVisibility(View.GONE);
                    tv_time.setText("已售" + iterable_element.duration);
                    break;
            }

            ll_detail_relative.addView(view);
        }

        //隐藏最后一个分割线
        ll_detail_relative.getChildAt(ll_detail_relative.getChildCount() - 1).findViewById(com.renrivex.ali_oss.R.id.line).setVisibility(View.INVISIBLE);
    }

    /**
     * A null topic hides the discussion block. Otherwise the block shows the summary and a tinted
     * row per topic comment, with dividers built the same way as in setComment.
     */
    private void setTopicComment(final CommunityTopicInfo info) {

        if (info == null) {
            ll_detail_disc.setVisibility(GONE);
            return;
        }

        ll_detail_disc.setVisibility(VISIBLE);
        ll_detail_disc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the discTopic field, not the parameter, and opens the topic only when its
                // topicId is not blank.
                if (discTopic != null && !StringUtils.isBlank(discTopic.topicId)) {
                    ViewpointDetailActivity.actionStart(mContext, discTopic.topicId, "");
                }
            }
        });

        tv_topic_comment_summay.setText(info.summary);
        // Cleared before refilling so a repeated setData does not stack old rows.
        ll_topic_comment_content_list.removeAllViews();

        if (info.commentList != null && info.commentList.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

            for (TopicCommentInfo commentInfo : info.commentList) {
                // item_disc_index.xml仅共用 tv_disc_user_name iv_disc_user_icon
                // tv_disc_user_inim
                // tv_disc_ping_content
                View view = View.inflate(mContext, R.layout.item_disc_index, null);

                ImageView ivItemUserIcon = (ImageView) view.findViewById(R.id.iv_disc_user_icon);
                // Tints each topic comment row so it stands apart from the plain comment list
                // above.
                view.findViewById(R.id.root).setBackgroundColor(Color.parseColor("#fffcee"));
                TextView tvNickName = (TextView) view.findViewById(R.id.tv_disc_user_name);
                TextView tvSuffix = (TextView) view.findViewById(R.id.tv_disc_user_inim);
                TextView tvFollow = (TextView) view.findViewById(R.id.tv_disc_is_follow);
                TextView tv_header_img_num = (TextView) view.findViewById(R.id.tv_disc_item_img_count);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_disc_ping_content);
                TextView tvCommentCount = (TextView) view.findViewById(R.id.tv_disc_index_ping_count);
                TextView tvPraiseCount = (TextView) view.findViewById(R.id.tv_disc_index_zan_count);
                ImageView ivVip = (ImageView) view.findViewById(R.id.iv_vip_member_icon);
                final ImageView coverImgButton = (ImageView) view.findViewById(R.id.iv_disc_item_img);
                TextView tvDetele = (TextView) view.findViewById(R.id.tv_disc_delete);
                RelativeLayout rlUserLayout = (RelativeLayout) view.findViewById(R.id.rl_item_user_info);
                LinearLayout llCommentAndPraiseLayout = (LinearLayout) view.findViewById(R.id.ll_disc_zan_and_ping);
                LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.item_root);

                View line = view.findViewById(com.renrivex.ali_oss.R.id.line);
                line.setVisibility(GONE);

                // 添加长度过滤器
                tvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                tvContent.setMaxLines(Integer.MAX_VALUE);

                llCommentAndPraiseLayout.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
                tv_header_img_num.setVisibility(GONE);
                coverImgButton.setVisibility(View.GONE);

                tvContent.setText(commentInfo.content);
                ImageLoader.getInstance().displayImage(commentInfo.userphoto, ivItemUserIcon, ImageOptions.userCircleOptions(mContext), mContext);
                tvNickName.setText(commentInfo.username);
                tvSuffix.setText(DateUtil.formatTime(commentInfo.intime));
                ivItemUserIcon.setTag(commentInfo);

                if ("1".equals(commentInfo.userIsVIP)) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }

                ll_topic_comment_content_list.addView(view);
                View splitView = new View(mContext);
                splitView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                ll_topic_comment_content_list.addView(splitView, layoutParams);
            }
            //删除最后一个分割线
            ll_topic_comment_content_list.removeViewAt(ll_topic_comment_content_list.getChildCount() - 1);

        } else {
            // With no topic comments, the button row gets 20dp of vertical padding; this padding
            // is not reset on later calls.
            int padding = ScreenUtils2.dpToPx(mContext, 20f);
            ll_topic_comment_btn.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Looks a view up under root, inflating the footer first if root is still null. The cast is
     * unchecked, so a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T myFindViewById(int resId) {
        if (root == null) {
            root = View.inflate(mContext, R.layout.layout_detail_footer2, this);
        }
        return (T) root.findViewById(resId);
    }

    /**
     * 刷新点赞状态和点赞数
     *
     * @param status 1为点赞，其他为取消赞
     */

    public void setAnswerPraise(String contentId, int status) {
        if (status == 1) {
            //添加赞
            View zan_img = iv_zan_List.get(contentId);
            TextView fir_list_zan_text = tv_zanNum_List
                    .get(contentId);
            if (zan_img != null && fir_list_zan_text != null) {
                zan_img.setSelected(status == 1);
                try {
                    fir_list_zan_text.setText(Integer
                            .parseInt(fir_list_zan_text
                                    .getText().toString())
                            + 1 + "");
                } catch (NumberFormatException e) {

                }
            }
        } else {
            //取消赞
            View zan_img = iv_zan_List.get(contentId);
            TextView fir_list_zan_text = tv_zanNum_List
                    .get(contentId);
            if (zan_img != null && fir_list_zan_text != null) {
                zan_img.setSelected(status == 1);
                try {
                    fir_list_zan_text.setText(Integer
                            .parseInt(fir_list_zan_text
                                    .getText().toString())
                            - 1 + "");
                } catch (NumberFormatException e) {

                }
            }
        }

    }

    /**
     * Entry point for filling the footer. rid, type and discTopic are stored before the section
     * setters run, so every handler they attach sees the new values. Each section handles its own
     * null input by hiding or showing an empty state.
     */
    public void setData(String rid, int type, BasePage<TopicCommentInfo> comments, CommunityTopicInfo discTopic, List<PraiseInfo> relatives, AlbumDetailInfo album, GoodsInfo goods) {
        // Reveals the content area, which the section setters then fill.
        ll_detail_content.setVisibility(View.VISIBLE);
        this.rid = rid;
        this.type = type;
        this.discTopic = discTopic;
        setComment(comments);
        setTopicComment(discTopic);
        setRelative(relatives);
        setAlbum(album);
        setGoods(goods);

    }

    /**
     * Album and goods clicks read this field when they fire, but related rows copy it in
     * setRelative, so set it before setData.
     */
    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    /**
     * 点赞请求进行中
     */
    boolean isReqPraise;

    @Override
    public void onClick(View view) {

    }

    public interface onDetaiContentClickListener {
        void onAllQaBtn();
    }

    onDetaiContentClickListener listener;

    public void setOnDetaiContentClickListener(onDetaiContentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set by setData and read by the comment-list and send-comment click handlers.
     */
    String rid;
    int type;

    private void AnsPraise(final String qId, final boolean praise) {
        if (isReqPraise) {
            return;
        }
        isReqPraise = true;

        UpdatePraiseReq updatePraiseReq = new UpdatePraiseReq(
                4, praise ? 1 : 0, UserPrefs.getUserId(), qId);

        AppContext.instance
                .getHttpClient()
                .post("https://api.videoapp.example/myself/updateResPraise.do",
                        UpdatePraiseRes.class, updatePraiseReq,
                        new NetWorkListener<UpdatePraiseRes>(mContext) {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isReqPraise = false;
                                NetErrorHelper.handleError(DetailContentView2.this.mContext, error,
                                        (BaseActivity) DetailContentView2.this.mContext);
                            }

                            @Override
                            public void onLoginResponse(
                                    UpdatePraiseRes response) {
                                isReqPraise = false;
                                if (null != response
                                        && response.recode == 0) {

                                    EventBus.getDefault()
                                            .post(new PraiseEvent(
                                                    4,
                                                    qId, praise ? 1 : 0));

                                } else if (response != null) {
                                    Toast.makeText(DetailContentView2.this.mContext, response.restr,
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

    }
}
