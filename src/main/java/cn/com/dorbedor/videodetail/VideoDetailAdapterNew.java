/*
 * Binds the rows of a video detail list, which come in three kinds: a header with the column name,
 * image, title and share buttons; related video rows; and comment rows with their replies. Each
 * kind is tied to its own layout in the constructor, and convert dispatches on the entity's type.
 * Most taps are forwarded through the base adapter's child-click mechanism to the host. The
 * comment praise button instead calls reqPraise, which toggles the praise on the server and
 * updates the row when the response comes back.
 */
package cn.com.dorbedor.videodetail;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.entity.PraiseCommentNewReq;
import com.example.modulecommon.entity.PraiseCommentNewRes;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.utils.StringUtils;

import java.util.List;

public class VideoDetailAdapterNew extends BaseMultiItemQuickAdapter<VideoDetailEntity, BaseViewHolder> {

    private Activity activity;
    /**
     * These values must match VideoDetailEntity.type, which selects the layout registered in the
     * constructor for each row.
     */
    public static final int TYPE_DETAIL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_COMMENT = 2;

    public VideoDetailAdapterNew(Activity activity, List<VideoDetailEntity> data) {
        super(data);
        this.activity = activity;
        addItemType(TYPE_DETAIL, R.layout.item_video_detail_title);
        addItemType(TYPE_VIDEO, R.layout.item_detail_video2);
        addItemType(TYPE_COMMENT, R.layout.item_detailcomment);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailEntity item) {
        // A type outside the three constants binds nothing.
        switch (item.type) {
            case TYPE_DETAIL:
                setTypeItem_0(helper, item);
                break;
            case TYPE_VIDEO:
                setTypeItem_1(helper, item);
                break;
            case TYPE_COMMENT:
                setTypeItem_2(helper, item);
                break;
            default:
                break;
        }

    }

    /**
     * Header entities must carry columnInfo. Taps on the image and the four share buttons reach
     * the host through the child-click listener.
     */
    private void setTypeItem_0(BaseViewHolder helper, VideoDetailEntity item) {
        helper.setText(R.id.video_detail_tv, item.columnInfo.columnname);
        ImageLoader.getInstance().displayImage(item.columnInfo.columnimg, (ImageView) helper.getView(R.id.video_detail_iv), ImageOptions.userCircleFrameOptions(activity, 0.5f, Color.parseColor("#c9c9c9")), mContext);
        helper.addOnClickListener(R.id.video_detail_iv);
        helper.setText(R.id.video_title, item.columnInfo.title);
        helper.addOnClickListener(R.id.share_weixin);
        helper.addOnClickListener(R.id.share_pengyouquan);
        helper.addOnClickListener(R.id.share_kongjian);
        helper.addOnClickListener(R.id.share_weibo);

    }

    private void setTypeItem_1(BaseViewHolder helper, VideoDetailEntity item) {
        // The section label shows only for the item at list index 1, and every other video row
        // hides it. indexOf scans the list using the entity's equals on each bind.
        if (mData.indexOf(item) != TYPE_VIDEO) {
            helper.setGone(R.id.xiangguantuijian, false);
        } else {
            helper.setGone(R.id.xiangguantuijian, true);
        }
        final PraiseInfo praiseInfo = item.praiseInfo;
        helper.setText(R.id.author_name, praiseInfo.columnName);
        helper.addOnClickListener(R.id.content);
        ImageLoader.getInstance().displayImage(praiseInfo.photov, (ImageView) helper.getView(R.id.iv_list_img),
                ImageOptions.roundSizedOptions(mContext, 6),
                mContext);

        helper.setText(R.id.tv_list_title, praiseInfo.title);
        helper.setText(R.id.tv_list_play_duration, StringUtils.formatSecondsClockStr(praiseInfo.duration));
        // The pay tag is shown whenever isTry is non-null, whatever its value.
        if (praiseInfo.isTry != null) {
            helper.setGone(R.id.iv_video_pay_tag, true);
        } else {
            helper.setGone(R.id.iv_video_pay_tag, false);

        }
    }

    /**
     * 设置评论item
     */

    private void setTypeItem_2(BaseViewHolder helper, VideoDetailEntity item) {
        final TopicCommentInfo commentInfo = item.commentInfo;
        // Tags attach the comment object to the views so click handlers can read it back from the
        // view.
        helper.setTag(R.id.item_reply, commentInfo);
        helper.addOnClickListener(R.id.click_2_comment);
        helper.addOnClickListener(R.id.click_2_commentdetail);
        helper.setTag(R.id.item_comment_praise, commentInfo);
        helper.addOnClickListener(R.id.item_comment_praise);
        helper.setTag(R.id.item_comment_praise, commentInfo);

        // This listener sends a praise request for this comment, passing its current ispraise
        // value.
        helper.getView(R.id.item_comment_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqPraise(helper, commentInfo.id, commentInfo.ispraise, commentInfo);
            }
        });
        // The selected state draws the praised look, which applies when ispraise is 1.
        helper.getView(R.id.item_comment_praise_iv).setSelected(commentInfo.ispraise == 1);
        ImageLoader.getInstance().displayImage(commentInfo.userphoto, (ImageView) helper
                .getView(R.id.item_comment_head_iv), ImageOptions.userCircleFrameOptions(activity, 0.5f, Color.parseColor
                ("#c9c9c9")), mContext);
        helper.setText(R.id.item_user_name, commentInfo.username);
        helper.setText(R.id.item_user_time, commentInfo.intime);
        helper.setText(R.id.item_comment_content, commentInfo.content);
        helper.setText(R.id.item_comment_praise_num, commentInfo.praisenum + "");

        LinearLayout subCommentLY = helper.getView(R.id.item_sub_comment_ll);
        // With no replies, the detail link is hidden and item_comment_reply_ll is shown. With
        // replies it is the other way round, and the reply lines are rebuilt.
        if (commentInfo.childComment == null || commentInfo.childComment.size() <= 0) {
            helper.setGone(R.id.click_2_commentdetail, false);
            helper.setGone(R.id.item_comment_reply_ll, true);
        } else {
            helper.setGone(R.id.click_2_commentdetail, true);
            helper.setGone(R.id.item_comment_reply_ll, false);
            // Row views are recycled, so reply lines from an earlier bind are cleared before new
            // ones are added.
            subCommentLY.removeAllViews();
            for (int i = 0; i < commentInfo.childComment.size(); i++) {
                TopicCommentInfo info = commentInfo.childComment.get(i);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(info.username + ":");
                // pos marks the end of "name:" so the two colors split there; for example,
                // username "ab" and content "hi" give pos 3, so 0 to 3 is dark and 3 to 5 is
                // lighter.
                int pos = ssb.length();
                ssb.append(info.content);
                //设置颜色
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, pos, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), pos, ssb.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_tv,
                        subCommentLY,
                        false);
                textView.setText(ssb);
                subCommentLY.addView(textView);
            }

            helper.setText(R.id.sub_comment_time, commentInfo.intime);
            // The count shown is the number of entries in childComment.
            helper.setText(R.id.sub_comment_count, "共" + commentInfo.childComment.size() + "条回复");
        }

    }

    /**
     * Shared by every row: while any praise request is pending, praise taps on all rows are
     * ignored.
     */
    private boolean isReq = false;

    public void reqPraise(final BaseViewHolder helper, final String reqid, int isPraise, final TopicCommentInfo item) {
        if (isReq) {
            return;
        }
        isReq = true;
        final PraiseCommentNewReq req = new PraiseCommentNewReq();
        req.id = reqid;
        // Flips the current state: an ispraise of 0 sends praiseType 1, and an ispraise of 1 sends
        // praiseType 0.
        req.praiseType = (1 - isPraise);

        String url = "https://api.videoapp.example/comment/praiseCommentNew.do";

        NetWorkListener<PraiseCommentNewRes> listener = new NetWorkListener<PraiseCommentNewRes>(mContext) {
            @Override
            public void onLoginResponse(PraiseCommentNewRes response) {
                isReq = false;
                if (response.recode == 0) {
                    // The result goes to whichever of the comment or its parent comment has the
                    // requested id. praiseType becomes that comment's ispraise, and the server's
                    // praisenum replaces the count shown.
                    if (req.id.equals(item.id)) {
                        item.ispraise = req.praiseType;
                        helper.setText(R.id.item_comment_praise_num, "" + response.praisenum);
                        helper.getView(R.id.item_comment_praise_iv).setSelected(req.praiseType == 1);

                    } else if (req.id.equals(item.pcomment.id)) {
                        item.pcomment.ispraise = req.praiseType;
                        helper.setText(R.id.item_comment_praise_num, "" + response.praisenum);
                        helper.getView(R.id.item_comment_praise_iv).setSelected(req.praiseType == 1);
                    }

                } else {
                    // On a nonzero recode, the server's message is shown and the row is left
                    // unchanged.
                    Toast.makeText(mContext, response.restr, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The flag is cleared on both the success and error paths, so later taps work
                // again.
                isReq = false;
                Toast.makeText(mContext, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        AppContext.instance.getHttpClient().post(url, PraiseCommentNewRes.class, req, listener);
    }

}
