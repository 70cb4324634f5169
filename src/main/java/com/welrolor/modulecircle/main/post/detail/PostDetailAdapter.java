/*
 * Binds the two row types of the post detail list. Type 0 is the post itself, with its images,
 * circle and event labels, level badge, tag and counters. Type 1 is a comment, with its replies
 * drawn as styled text lines. convert first calls ViewHolder.bindData for the like state and
 * counters, then fills in the remaining views according to row type. Each ViewHolder registers its
 * clickable children, so the hosting activity's child-click listener receives those clicks, and it
 * preloads the liked and unliked icons. notifyUiByPosition lets callers redraw a single row after
 * changing its entity in place.
 */
package com.welrolor.modulecircle.main.post.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.image.NineGridImageAdapter;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.ImageSaver;
import com.example.modulecommon.view.NineGridView;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.weight.CircleImageView;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.PostDetailMulEntity;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends BaseMultiItemQuickAdapter<PostDetailMulEntity, PostDetailAdapter.ViewHolder> {
    /**
     * Glide options handed to every NineGridImageAdapter created in convert.
     */
    private RequestOptions requestOptions;
    private DrawableTransitionOptions transitionOptions;
    private ImageWatcherHelper imageWatcherHelper;
    /**
     * Controls the circle and event label block in convert. Nothing in this class changes it from
     * true.
     */
    private boolean showCircleInfo = true;

    public PostDetailAdapter(List<PostDetailMulEntity> data, ImageWatcherHelper imageWatcherHelper) {
        super(data);
        // View type 0 is the post row and 1 is a comment row. These are the itemType codes the
        // activity also uses when it adds comments and checks clicks.
        addItemType(0, R.layout.item_square);
        addItemType(1, R.layout.item_post_comment);
        requestOptions = new RequestOptions().circleCrop();
        transitionOptions = DrawableTransitionOptions.withCrossFade();
        this.imageWatcherHelper = imageWatcherHelper;
    }

    @Override
    protected void convert(PostDetailAdapter.ViewHolder helper, PostDetailMulEntity item) {
        helper.bindData(item);
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 0:
                SquareEntity squareEntity = item.squareEntity;
                // The listener is set again on every bind so that it captures this row's
                // squareEntity.
                helper.imageGrid.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, View view) {
                        // Full-size image URIs, in postImages order. imageList maps each grid
                        // index to its thumbnail view, so the viewer can match every picture to
                        // the thumbnail it came from.
                        List<Uri> imageInfo = new ArrayList<>();
                        for (String imaeg : squareEntity.postImages) {
                            imageInfo.add(Uri.parse(imaeg));
                        }
                        /**
                         * imageInfo 图片的地址，大图。
                         */

                        SparseArray<ImageView> imageList = new SparseArray<>();
                        for (int i = 0; i < helper.imageGrid.getImageViews().size(); i++) {
                            imageList.put(i, helper.imageGrid.getImageViews().get(i));
                        }
                        imageWatcherHelper.show((ImageView) view, imageList, imageInfo);
                        // In the viewer, a long press on a picture saves it through ImageSaver.
                        imageWatcherHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                            @Override
                            public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {
                                ImageSaver.getInstance().saveBitmapFromUri(mContext, pictureUri);
                            }
                        });
                    }
                });
                helper.imageGrid.setAdapter(new NineGridImageAdapter(mContext, requestOptions, transitionOptions, squareEntity.postImages));
                if (showCircleInfo) {
                    // For BaseViewHolder.setGone, true shows the view and false hides it. The
                    // circle label appears only when circleName is non-null and not blank after
                    // trimming; for example, a name of "  " hides ll_quanzi.
                    if (!(squareEntity.circleName != null && !TextUtils.isEmpty(squareEntity.circleName.trim()))) {
                        helper.setGone(R.id.ll_quanzi, false);
                    } else {
                        helper.setText(R.id.tv_quanzi, squareEntity.circleName.trim());
                        helper.setGone(R.id.ll_quanzi, true);
                    }
                    if (!(squareEntity.eventName != null && !TextUtils.isEmpty(squareEntity.eventName.trim()))) {
                        helper.setGone(R.id.ll_shijian, false);
                    } else {
                        helper.setText(R.id.tv_shijian, squareEntity.eventName);
                        helper.setGone(R.id.ll_shijian, true);
                    }
                }
                helper.setGone(R.id.iv_vip_tag, squareEntity.vip);
                // The level badge is looked up by resource name, so level 3 looks for mipmap
                // ic_level_3. getIdentifier returns 0 when no such resource exists, and then no
                // badge is applied.
                int levelID = mContext.getResources().getIdentifier(
                        "ic_level_" + squareEntity.level,
                        "mipmap",
                        mContext.getPackageName());
                if (levelID != 0) {
                    Drawable levelDrawable = mContext.getResources().getDrawable(levelID);
                    // Draws the badge at 40x14 dp to the right of the name. setCompoundDrawables
                    // needs explicit bounds or it draws nothing.
                    levelDrawable.setBounds(0, 0, ConvertUtils.dp2px(40.0F), ConvertUtils.dp2px(14.0F));
                    TextView textView = helper.getView(R.id.item_sub_nike);
                    textView.setCompoundDrawables(null, null, levelDrawable, null);
                }
                ImageLoaderFactory.Companion.create(mContext).loadPlaceholder(squareEntity.userPhoto, helper.headImage, R.drawable.bkg_circle_head);
                helper.setText(R.id.item_sub_nike, squareEntity.userName);
                helper.setText(R.id.item_sub_time, DateUtil.formatTime(squareEntity.updateTime));
                helper.setGone(R.id.item_sub_jingpin, squareEntity.niceTop);
                helper.setText(R.id.item_sub_content, squareEntity.post);
                TextView contentTv = helper.getView(R.id.item_sub_content);
                // On the detail screen the post text is shown in full, with no line limit.
                contentTv.setMaxLines(Integer.MAX_VALUE);
                // Shows "#" plus the first tag's title, only when tags has a non-null first
                // element whose title is not blank. The activity's tag click depends on this
                // check.
                if (squareEntity.tags != null && squareEntity.tags.size() != 0 && squareEntity.tags.get(0) != null && squareEntity.tags.get(0).tagTitle != null && !TextUtils.isEmpty(squareEntity.tags.get(0).tagTitle.trim())) {
                    helper.setText(R.id.item_sub_quanzi, "#" + squareEntity.tags.get(0).tagTitle);
                    helper.setGone(R.id.item_sub_quanzi, true);
                } else {
                    helper.setGone(R.id.item_sub_quanzi, false);
                }
                // The top-comment marker is always hidden on this screen.
                helper.setGone(R.id.top_comment, false);
                // The final visibility of item_sub_jingpin follows nice, because this runs after
                // it was set from niceTop.
                if (squareEntity.nice) {
                    helper.setGone(R.id.item_sub_jingpin, true);
                } else {
                    helper.setGone(R.id.item_sub_jingpin, false);
                }
                helper.setGone(R.id.item_sub_dian, false);
                break;
            case 1:
                SquareEntity.CommentData commentData = item.commentData;
                helper.setGone(R.id.iv_vip_tag_comment, commentData.vip);
                int levelID2 = mContext.getResources().getIdentifier(
                        "ic_level_" + commentData.level,
                        "mipmap",
                        mContext.getPackageName());
                if (levelID2 != 0) {
                    Drawable levelDrawable = mContext.getResources().getDrawable(levelID2);
                    levelDrawable.setBounds(0, 0, ConvertUtils.dp2px(40.0F), ConvertUtils.dp2px(14.0F));
                    TextView textView = helper.getView(R.id.item_user_name);
                    textView.setCompoundDrawables(null, null, levelDrawable, null);
                }
                // commentType 1 labels the row as latest comments and 0 as hot comments; any other
                // value hides the label.
                if (item.commentType == 1) {
                    helper.setText(R.id.txt_comment_type, "最新评论");
                    helper.setGone(R.id.txt_comment_type, true);
                } else if (item.commentType == 0) {
                    helper.setText(R.id.txt_comment_type, "热门评论");
                    helper.setGone(R.id.txt_comment_type, true);
                } else {
                    helper.setGone(R.id.txt_comment_type, false);
                }
                // The delete button appears when the comment's userId equals the userid saved in
                // the "settings" preferences. TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(commentData.userId, SPUtils.getInstance("settings").getString("userid"))) {
                    helper.setGone(R.id.post_del, true);
                } else {
                    helper.setGone(R.id.post_del, false);
                }
                ImageLoaderFactory.Companion.create(mContext).loadDefault(commentData.userPhoto, (ImageView) helper.getView(R.id.item_comment_head_iv));
                helper.setText(R.id.item_user_name, commentData.userName);
                helper.setText(R.id.item_comment_content, commentData.comment);
                helper.setText(R.id.item_comment_time, DateUtil.formatTime(commentData.createTime));
                LinearLayout childs = helper.getView(R.id.item_sub_comment_ll);
                // Replies are rebuilt from scratch on every bind, so a recycled row never keeps
                // another comment's reply lines.
                childs.removeAllViews();
                if (commentData.child == null || commentData.child.size() <= 0) {
                    helper.setGone(R.id.item_comment_sub, false);
                } else {
                    helper.setGone(R.id.item_comment_sub, true);
                    if (childs.getChildCount() == 0) {
                        // Each reply becomes one comment_tv TextView whose colored spans are built
                        // by SpanUtils.
                        for (SquareEntity.CommentData data : commentData.child) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_tv, childs, false);
                            TextView commentChildTv = (TextView) view;
                            SpanUtils utils = SpanUtils.with(commentChildTv);
                            if (!TextUtils.isEmpty(data.userId)) {
                                // If the reply's author is not the top comment's author, the line
                                // shows the replier's name, then " 回复 ", then the target and ":".
                                // For example, B replying to C under A's comment gives "B 回复 C:"
                                // followed by the text.
                                if (!TextUtils.equals(commentData.userId, data.userId)) {//回复者不是一级评论的作者
                                    utils.append("" + data.userName)
                                            .setForegroundColor(Color.parseColor("#C1976F"))
                                            .append(" 回复 ")
                                            .setForegroundColor(Color.parseColor("#666666"))
                                            .append(data.targetUserName + ":")
                                            .setForegroundColor(Color.parseColor("#C1976F"));
                                } else {
                                    // When the top comment's author replies, only " 回复 target:" is
                                    // shown, and only if the target is someone else. The author
                                    // replying on their own comment shows just the text.
                                    if (!TextUtils.isEmpty(data.targetUserId) && !TextUtils.equals(commentData.userId, data.targetUserId)) {
                                        utils.append(" 回复 ")
                                                .setForegroundColor(Color.parseColor("#666666"))
                                                .append(data.targetUserName + ":")
                                                .setForegroundColor(Color.parseColor("#C1976F"));
                                    }
                                }
                            } else {
                                // A reply with an empty userId always gets the " 回复 target:"
                                // prefix.
                                utils.append(" 回复 ")
                                        .setForegroundColor(Color.parseColor("#666666"))
                                        .append(data.targetUserName + ":")
                                        .setForegroundColor(Color.parseColor("#C1976F"));
                            }
                            // The grey reply text always comes last. create() applies the built
                            // spans to commentChildTv.
                            utils.append(data.comment)
                                    .setForegroundColor(Color.parseColor("#666666"))
                                    .create();
                            childs.addView(commentChildTv);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Per-row holder that caches the image grid, head image and both like icons, so binding does
     * not look them up again.
     */
    public class ViewHolder extends BaseViewHolder {
        NineGridView imageGrid;
        CircleImageView headImage;
        Drawable likedDrawable;
        Drawable unlikedDrawable;
        ImageView moreButton;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registering these ids routes their clicks to the adapter's OnItemChildClickListener,
            // which the activity dispatches by view id.
            addOnClickListener(R.id.post_del);
            addOnClickListener(R.id.item_comment_sub);
            addOnClickListener(R.id.item_comment_praise_num);
            addOnClickListener(R.id.item_sub_iv);
            addOnClickListener(R.id.ll_quanzi);
            addOnClickListener(R.id.ll_shijian);
            addOnClickListener(R.id.item_sub_quanzi);
            addOnClickListener(R.id.index_sub_prise);
            addOnClickListener(R.id.comment_praise_tv);
            addOnClickListener(R.id.index_sub_share);
            addOnClickListener(R.id.item_comment_share);
            addOnClickListener(R.id.item_comment_head_iv);
            addOnClickListener(R.id.item_sub_iv);
            addOnClickListener(R.id.index_sub_comment);
            likedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            // Bounds are taken from the drawable's minimum size, because setCompoundDrawables
            // draws nothing without bounds.
            likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
            unlikedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(), unlikedDrawable.getMinimumHeight());
            imageGrid = itemView.findViewById(R.id.item_sub_nine_gv);
            moreButton = itemView.findViewById(R.id.item_sub_dian);
            headImage = itemView.findViewById(R.id.item_sub_iv);
        }

        public void bindData(PostDetailMulEntity item) {
            int position = getAdapterPosition();
            int itemViewType = getItemViewType();
            switch (itemViewType) {
                case 0:
                    SquareEntity squareEntity = item.squareEntity;
                    // Post row: the like count with an icon chosen by star, followed by the
                    // comment and share counts.
                    setText(R.id.index_sub_prise, String.valueOf(squareEntity.likeNum));
                    if (squareEntity.star) {
                        TextView praiseTv = getView(R.id.index_sub_prise);
                        praiseTv.setCompoundDrawables(likedDrawable, null, null, null);
                    } else {
                        TextView praiseTv = getView(R.id.index_sub_prise);
                        praiseTv.setCompoundDrawables(unlikedDrawable, null, null, null);
                    }
                    setText(R.id.index_sub_comment, String.valueOf(squareEntity.commentNum));
                    setText(R.id.index_sub_share, String.valueOf(squareEntity.shareNum));
                    break;
                case 1:
                    SquareEntity.CommentData commentData = item.commentData;
                    // Comment row: only the like count and the icon chosen by star.
                    setText(R.id.item_comment_praise_num, "" + commentData.likeNum);
                    if (commentData.star) {
                        TextView praiseTv = getView(R.id.item_comment_praise_num);
                        praiseTv.setCompoundDrawables(likedDrawable, null, null, null);
                    } else {
                        TextView praiseTv = getView(R.id.item_comment_praise_num);
                        praiseTv.setCompoundDrawables(unlikedDrawable, null, null, null);
                    }
                    break;
            }
        }
    }

    /**
     * Notifies the change with a non-empty payload, so RecyclerView rebinds the existing holder in
     * place rather than cross-fading in a new one.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }
}
