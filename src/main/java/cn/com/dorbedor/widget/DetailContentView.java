/*
 * Builds the footer below a content detail page: a comment preview, a list of related items and an
 * optional goods banner, inflated once from a single layout into this RelativeLayout. The host
 * calls setData with the resource id, type and the three data sets. setData stores rid and type,
 * which later click handlers read to open the comment list or the send-comment screen, and then
 * refills each section. The context passed to the constructors must be an Activity, and the praise
 * request's error path also needs it to be a BaseActivity. setUmengId should be called before
 * setData, since related-item listeners capture umengId when they are created.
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
import cn.com.dorbedor.activity.DetailCommentListActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.SendCommentActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.PraiseClickListener;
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

public class DetailContentView extends RelativeLayout implements View.OnClickListener {

    private TextView tv_album_desc;
    private TextView tv_album_title;
    private ImageView album_img;
    private LinearLayout ll_detail_relative;
    private LinearLayout ll_comment_content_list;
    private LinearLayout ll_topic_comment_content_list;
    private LinearLayout ll_topic_comment_btn;
    /**
     * Receives the all-Q&A button click; when null the click is ignored.
     */
    onDetaiContentClickListener listener;
    private TextView tv_comment_count;
    private TextView tv_detail_twtitle;
    private TextView tv_detail_twdesc;
    private TextView tv_tab_praise;
    Activity mContext;
    String rid;
    int type;
    private ImageView img_goods;
    private TextView tv_goods_title1;
    private TextView tv_goods_title2;
    private RelativeLayout rl_detail_goods;
    private LinearLayout ll_detail_tw;
    private View line1;
    private LinearLayout ll_detail_comment;
    /**
     * Praise icon and count views keyed by resource id, looked up by setAnswerPraise.
     */
    HashMap<String, View> iv_zan_List = new HashMap<>();
    HashMap<String, TextView> tv_zanNum_List = new HashMap<>();
    private View layout_album;
    private TextView tv_album_cout;
    private TextView tv_album_sub;
    private View ll_detail_content;
    private View root;//整个view的根容器
    private TextView tv_comment_btn;
    private TextView tv_topic_comment_summay;
    String twContent;
    String twTitle;
    String twId;
    private String umengId;

    /**
     * Both constructors cast the context to Activity, so inflating this view with a non-Activity
     * context throws ClassCastException.
     */
    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    public DetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the all-Q&A button is forwarded, and only when a listener is set.
        if (v.getId() == R.id.btn_detail_all_qa && listener != null) {
            listener.onAllQaBtn();
        }
    }

    AlbumDetailInfo albumInfo;


    /**
     * Sends a praise or un-praise request for mId. isReqPraise makes a second call return at once
     * until the first finishes; both callbacks clear it, so a failed request does not block later
     * praising.
     */
    private void AnsPraise(final String mId, final boolean isPraise) {
        if (isReqPraise) return;
        isReqPraise = true;
        // isPraise maps to 1 for praise and 0 for cancel; the same value goes into the PraiseEvent
        // on success.
        UpdatePraiseReq req = new UpdatePraiseReq(4, isPraise ? 1 : 0, UserPrefs.getUserId(), mId);
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/myself/updateResPraise.do", UpdatePraiseRes.class, req,
                new NetWorkListener<UpdatePraiseRes>(mContext) {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        isReqPraise = false;
                        // The host must be a BaseActivity here, or the cast throws.
                        NetErrorHelper.handleError(DetailContentView.this.mContext, err, (BaseActivity) DetailContentView.this.mContext);
                    }

                    @Override
                    public void onLoginResponse(UpdatePraiseRes t) {
                        isReqPraise = false;
                        // recode 0 means success, and the result is posted through EventBus
                        // instead of updating views here. A non-zero code shows restr as a toast;
                        // a null body does nothing.
                        if (t != null && t.recode == 0) {

                            EventBus.getDefault().post(new PraiseEvent(4, mId, (isPraise ? 1 : 0)));
                        } else if (t != null) {
                            Toast.makeText(DetailContentView.this.mContext, t.restr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    boolean isReqPraise;


    private void initView() {
        // Inflating with this as parent attaches the layout and returns this view, so root is the
        // view itself and every lookup searches the whole footer.
        root = View.inflate(mContext, R.layout.layout_detail_footer, this);

        ll_detail_content = (View) myFindViewById(R.id.ll_detail_content);


        layout_album = (View) myFindViewById(R.id.layout_album);
        // The album block starts hidden.
        layout_album.setVisibility(GONE);
        layout_album.setOnClickListener(this);
        myFindViewById(R.id.btn_detail_all_qa).setOnClickListener(this);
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
        //评论
        tv_comment_count = (TextView) myFindViewById(R.id.tv_comment_count);
        ll_comment_content_list = (LinearLayout) myFindViewById(R.id.ll_comment_content_list);
        tv_comment_btn = (TextView) myFindViewById(R.id.tv_comment_btn);
        // The count label opens the full comment list with whatever rid and type the latest
        // setData stored; before setData they are null and 0.
        tv_comment_count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailCommentListActivity.actionStart(mContext, rid, type);
            }
        });

        ll_detail_comment = (LinearLayout) myFindViewById(R.id.ll_detail_comment);
        //话题评论
        ll_topic_comment_content_list = (LinearLayout) myFindViewById(R.id.ll_topic_comment_content_list);
        tv_topic_comment_summay = (TextView) myFindViewById(R.id.tv_topic_comment_summay);
        ll_topic_comment_btn = (LinearLayout) myFindViewById(R.id.ll_topic_comment_btn);
    }


    /**
     * Applies a praise change to the views registered for resouceId: ispraise 1 selects the icon
     * and adds one to the count, any other value deselects it and subtracts one. Example: text
     * "12" becomes "13" or "11". If either view is missing nothing changes, and text that is not a
     * plain integer leaves the number as it is.
     */
    public void setAnswerPraise(String resouceId, int ispraise) {
        if (ispraise == 1) {
            {
                View view = iv_zan_List.get(resouceId);
                TextView tv = tv_zanNum_List.get(resouceId);
                if (view != null && tv != null) {
                    view.setSelected((ispraise == 1) ? true : false);
                    try {
                        int i = Integer.parseInt(tv.getText().toString());
                        tv.setText((i + 1) + "");
                    } catch (NumberFormatException e) {
                    }
                }

            }
        } else {
            View view = iv_zan_List.get(resouceId);
            TextView tv = tv_zanNum_List.get(resouceId);
            if (view != null && tv != null) {
                view.setSelected((ispraise == 1) ? true : false);
                try {
                    int i = Integer.parseInt(tv.getText().toString());
                    tv.setText((i - 1) + "");
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Call after setUmengId. It reveals the content block, stores rid and type for the click
     * handlers, then refills comments, related items and goods in that order; albumInfo is only
     * stored.
     */
    public void setData(String rid, int type, BasePage<TopicCommentInfo> comm, List<PraiseInfo> list, AlbumDetailInfo albumInfo, GoodsInfo goodsInfo) {
        ll_detail_content.setVisibility(VISIBLE);
        this.rid = rid;
        this.type = type;
        twTitle = twTitle;
        twContent = twContent;
        twId = twId;
        this.albumInfo = albumInfo;
        setComment(comm);
        setRelative(list);
        setGoods(goodsInfo);
    }

    /**
     * Inflates if root is still null, so a lookup made before initView's inflate still works;
     * after initView it only searches root.
     */
    public <T extends View> T myFindViewById(int iv) {
        if (root == null) {
            root = View.inflate(mContext, R.layout.layout_detail_footer, this);
        }
        return (T) root.findViewById(iv);
    }

    /**
     * Non-empty page: shows the server's totalcount rather than the number of rows built, and
     * makes the whole comment section open the comment list. A null page, null result or empty
     * result all count as no comments.
     */
    private void setComment(BasePage<TopicCommentInfo> comm) {
        if (comm != null && comm.result != null && comm.result.size() != 0) {
            tv_comment_count.setText("共" + comm.totalcount + "条评论");
            ll_comment_content_list.removeAllViews();
            tv_comment_btn.setVisibility(View.GONE);
            ll_detail_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailCommentListActivity.actionStart(mContext, rid, type);
                }
            });
        } else {//无评论
            tv_comment_count.setText("共0条评论");
            ll_comment_content_list.removeAllViews();
            tv_comment_btn.setVisibility(View.VISIBLE);
            tv_comment_btn.setBackgroundResource(R.drawable.detail_send_comment_icon);
            tv_comment_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendCommentActivity.actionStart(mContext, rid, type, null, null);
                }
            });
            // Returning early skips row building; the list was already cleared above.
            return;
        }

        // One 1px-high, full-width params object is shared by every divider.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (TopicCommentInfo answer : comm.result) {
            View itemView = View.inflate(mContext, R.layout.item_disc_index, null);
            ImageView iv_disc_user_icon = (ImageView) itemView.findViewById(R.id.iv_disc_user_icon);
            TextView tv_disc_user_name = (TextView) itemView.findViewById(R.id.tv_disc_user_name);
            TextView tv_disc_user_inim = (TextView) itemView.findViewById(R.id.tv_disc_user_inim);
            TextView tv_disc_is_follow = (TextView) itemView.findViewById(R.id.tv_disc_is_follow);
            TextView tv_disc_item_img_count = (TextView) itemView.findViewById(R.id.tv_disc_item_img_count);
            TextView tv_disc_ping_content = (TextView) itemView.findViewById(R.id.tv_disc_ping_content);
            TextView tv_disc_index_ping_count = (TextView) itemView.findViewById(R.id.tv_disc_index_ping_count);
            TextView tv_disc_index_zan_count = (TextView) itemView.findViewById(R.id.tv_disc_index_zan_count);
            ImageView iv_vip_icon = (ImageView) itemView.findViewById(R.id.iv_vip_member_icon);
            ImageView iv_disc_item_img = (ImageView) itemView.findViewById(R.id.iv_disc_item_img);
            TextView tv_disc_delete = (TextView) itemView.findViewById(R.id.tv_disc_delete);
            RelativeLayout rl_item_user_info = (RelativeLayout) itemView.findViewById(R.id.rl_item_user_info);
            LinearLayout ll_disc_zan_and_ping = (LinearLayout) itemView.findViewById(R.id.ll_disc_zan_and_ping);
            LinearLayout item_root = (LinearLayout) itemView.findViewById(R.id.item_root);
            // Hides the row's own divider, since dividers are added as separate views between rows
            // below.
            itemView.findViewById(com.renrivex.ali_oss.R.id.line).setVisibility(View.GONE);
            // Caps the comment at 1000 characters and lifts the line limit, so text up to that cap
            // is shown in full.
            tv_disc_ping_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            tv_disc_ping_content.setMaxLines(Integer.MAX_VALUE);
            ll_disc_zan_and_ping.setVisibility(View.GONE);
            tv_disc_is_follow.setVisibility(View.GONE);
            tv_disc_item_img_count.setVisibility(View.GONE);
            iv_disc_item_img.setVisibility(View.GONE);
            tv_disc_ping_content.setText(answer.content);
            ImageLoader.getInstance().displayImage(answer.userphoto, iv_disc_user_icon, ImageOptions.userCircleOptions(mContext), mContext);
            tv_disc_user_name.setText(answer.username);
            tv_disc_user_inim.setText(DateUtil.formatTime(answer.intime));
            iv_disc_user_icon.setTag(R.id.image_tag, answer);
            // The VIP flag is a string; only exactly "1" shows the badge, and null or any other
            // value hides it.
            if ("1".equals(answer.userIsVIP)) {
                iv_vip_icon.setVisibility(View.VISIBLE);
            } else {
                iv_vip_icon.setVisibility(View.GONE);
            }
            ll_comment_content_list.addView(itemView);
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#f2f2f2"));
            ll_comment_content_list.addView(line, lineParams);
        }
        // Drops the divider added after the last row. Only reached with at least one comment, so
        // there are at least two children: 3 comments give 6 children and index 5 is removed.
        ll_comment_content_list.removeViewAt(ll_comment_content_list.getChildCount() - 1);
    }

    private void setGoods(GoodsInfo goodsInfo) {
        if (goodsInfo != null) {
            rl_detail_goods.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(goodsInfo.imageUrl, img_goods, ImageOptions.listenDefaultOptions(), mContext);
            tv_goods_title1.setText(goodsInfo.title1);
            tv_goods_title2.setText(goodsInfo.title2);
            rl_detail_goods.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the close_activity broadcast to any registered receivers before
                    // logging the click and opening the mall; umengId is read at click time.
                    mContext.sendBroadcast(new Intent("close_activity"));
                    MobclickAgent.onEvent(mContext, umengId, "mall_click");
                    MallActivity.actionStart(mContext);

                }
            });
        } else {
            rl_detail_goods.setVisibility(View.GONE);

        }
    }

    /**
     * Clears the related list, then adds one row per item or, for a null or empty list, a single
     * 64dp placeholder.
     */
    private void setRelative(List<PraiseInfo> data) {
        ll_detail_relative.removeAllViews();
        if (data != null && data.size() > 0) {

            for (final PraiseInfo item : data) {
                View view = View.inflate(mContext, R.layout.item_collectvideo3, null);
                view.setTag(item);
                // PraiseClickListener gets the item through the tag and umengId as it is now, so a
                // later setUmengId does not reach rows already built.
                view.setOnClickListener(new PraiseClickListener(mContext,umengId));
                ImageView imgFace = (ImageView) view.findViewById(R.id.img_video);
                ImageView praiseImg = (ImageView) view.findViewById(R.id.praise_img);
                TextView tvTitle = (TextView) view.findViewById(R.id.vedioName);
                TextView tvCount = (TextView) view.findViewById(R.id.praiseinfo_tv);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                LinearLayout ll_deta_zan = (LinearLayout) view.findViewById(R.id.ll_deta_zan);
                TextView praiseinfo_tv = (TextView) view.findViewById(R.id.praiseinfo_tv);

                ImageLoader.getInstance().displayImage(item.photov, imgFace, ImageOptions.roundOptions(mContext), mContext);
                tvTitle.setText(item.title);
                praiseinfo_tv.setText(AppUtils.formatCountString(item.praisenum));

                ImageView iv_type_icon = (ImageView) view.findViewById(R.id.iv_type_icon);
                ImageView iv_vip_icon = (ImageView) view.findViewById(R.id.iv_vip_icon);
                // Badge rule: isTry null hides it; isTry 1 shows a trial badge only for opetype 2
                // or 6 and hides it otherwise; any other isTry value shows the VIP badge.
                if (item.isTry == null) {
                    iv_vip_icon.setVisibility(GONE);

                } else if (item.isTry == 1) {
                    iv_vip_icon.setVisibility(VISIBLE);
                    if (item.opetype == 2) {
                        iv_vip_icon.setImageResource(R.drawable.album_shi_ting);
                    } else if (item.opetype == 6) {
                        iv_vip_icon.setImageResource(R.drawable.album_look_at);
                    }else{
                        iv_vip_icon.setVisibility(GONE);
                    }
                } else {
                    iv_vip_icon.setVisibility(VISIBLE);
                    iv_vip_icon.setImageResource(R.drawable.album_item_vip);
                }
                // opetype picks icon and subtitle: 2 and 6 read duration as seconds and show it as
                // a clock, blanking it when duration is not numeric; 3 shows suggestReadTime; 10
                // blanks it; 16 hides the type icon, praise icon and count and shows duration as
                // the sold figure. Other types keep the layout's defaults.
                switch (item.opetype) {
                    case 2:
                        iv_type_icon.setImageResource(R.drawable.icon_type_audio_list);
                        try {
                            tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                        } catch (NumberFormatException e) {
                            tv_date.setText("");
                        }
                        break;
                    case 3:
                        iv_type_icon.setImageResource(R.drawable.icon_type_article_list);
                        tv_date.setText(item.suggestReadTime);
                        break;
                    case 6:
                        iv_type_icon.setImageResource(R.drawable.icon_type_video_list);
                        try {
                            tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
                        } catch (NumberFormatException e) {
                            tv_date.setText("");
                        }
                        break;
                    case 10:
                        iv_type_icon.setImageResource(R.drawable.icon_type_article_list);
                        tv_date.setText("");
                        break;
                    case 16:
                        iv_type_icon.setVisibility(View.GONE);
                        praiseImg.setVisibility(View.GONE);
                        praiseinfo_tv.setVisibility(View.GONE);
                        tv_date.setText("已售" + item.duration);
                        break;
                }
                ll_detail_relative.addView(view);
            }
            // data is non-empty here, so childAt exists. Its divider is made INVISIBLE rather than
            // GONE, so the last row keeps its height.
            View childAt = ll_detail_relative.getChildAt(ll_detail_relative.getChildCount() - 1);
            childAt.findViewById(com.renrivex.ali_oss.R.id.line).setVisibility(View.INVISIBLE);
        } else {

            // Placeholder row: full width, 64dp tall, centered text in #999999 at 16sp, using the
            // app's custom font.
            TextView temp1 = new TextView(mContext);
            ScreenUtils2.applyCustomFont(temp1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(mContext,64f));
            temp1.setText("暂无内容");
            temp1.setGravity(Gravity.CENTER);
            temp1.setTextColor(Color.parseColor("#999999"));
            temp1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ll_detail_relative.addView(temp1, layoutParams);
        }
    }

    public void setOnDetaiContentClickListener(onDetaiContentClickListener listener) {
        this.listener = listener;
    }

    public interface onDetaiContentClickListener {

        void onAllQaBtn();
    }

    /**
     * Read by the goods click when it happens and captured by related-item listeners in
     * setRelative, so set it before setData.
     */
    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

}
