/*
 * Binds square feed posts into a RecyclerView list and handles taps on them. convert fills each
 * row from a SquareEntity: author, level badge, text, first tag, a nine-grid of images opened in
 * ImageWatcher, and the top comment, while bindPraise sets the like icons and counters. Taps on
 * registered child views reach onItemChildClick, which navigates through ARouter, opens share or
 * delete popups, or calls praise and deletePost. On success those requests change the data list
 * and refresh only the like views through a payload rebind. Positions passed between methods are
 * data indexes, and the header count is added only when an adapter position is needed.
 */
package com.example.modulecommon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.dialog.SharePostFragment;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.image.NineGridImageAdapter;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.ImageSaver;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.view.NineGridView;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class SquareAdapter extends BaseQuickAdapter<SquareEntity, SquareAdapter.ViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Passed to each row's NineGridImageAdapter. Built once in the constructor with circle crop
     * and a cross-fade, then reused on every bind.
     */
    private RequestOptions requestOptions;
    private DrawableTransitionOptions transitionOptions;
    private ImageWatcherHelper imageWatcherHelper;
    private FragmentManager fragmentManager ;
    /**
     * When false, convert skips setting the circle and event rows entirely.
     */
    private boolean showCircleInfo = true;
    public SquareAdapter(FragmentManager fragmentManager, ImageWatcherHelper imageWatcherHelper) {
        super(R.layout.item_square);
        this.fragmentManager = fragmentManager;
        requestOptions = new RequestOptions().circleCrop();
        transitionOptions = DrawableTransitionOptions.withCrossFade();
        this.imageWatcherHelper = imageWatcherHelper;
        // Long-pressing a picture in the full-screen viewer opens a save popup. Tapping its save
        // entry passes that picture's Uri to ImageSaver.
        imageWatcherHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(ImageView i, Uri uri, int position) {
                QuickPopupBuilder.with(mContext)
                        .contentView(R.layout.popup_save)
                        .config(new QuickPopupConfig().gravity(17).withClick(R.id.tv_save, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageSaver.getInstance().saveBitmapFromUri(mContext, uri); //保存

                            }
                        }, true))
                        .show();

            }
        });

        // The adapter handles its own item and child clicks. Callers only supply a FragmentManager
        // for the share dialog and an ImageWatcherHelper for the viewer.
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(ViewHolder helper, SquareEntity entity) {
        // Like state and counters come from bindPraise, the same method the payload rebind uses,
        // so full and partial binds show the same values.
        helper.bindPraise(entity);
        List<String> photos = entity.postImages;
        // A null or empty image list hides the grid. Otherwise a new grid adapter is set on every
        // bind, because the holder may be recycled from another post.
        if (null != photos && photos.size() != 0) {
            helper.imageGrid.setVisibility(View.VISIBLE);
            helper.imageGrid.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                @Override
                public void onImageClick(int position, View view) {
                    // The Uri list and a map from index to grid thumbnail are rebuilt on each tap.
                    // The viewer then opens at the tapped image and can match each picture to its
                    // thumbnail.
                    List<Uri> tempFile = new ArrayList<>();
                    for (String url : entity.postImages) {
                        tempFile.add(Uri.parse(url));
                    }
                    SparseArray<ImageView> sparseArray = new SparseArray<>();
                    for (int i = 0; i < helper.imageGrid.getImageViews().size(); i++) {
                        sparseArray.put(i, helper.imageGrid.getImageViews().get(i));
                    }
                    imageWatcherHelper.show((ImageView) view, sparseArray, tempFile);
                }
            });
            NineGridImageAdapter nineGridImageAdapter = new NineGridImageAdapter(mContext,requestOptions,transitionOptions, entity.postImages);
            helper.imageGrid.setAdapter(nineGridImageAdapter);
        } else {
            helper.imageGrid.setVisibility(View.GONE);
        }

        if (showCircleInfo) {
            String circleName = entity.circleName;
            // Whitespace-only names count as empty. For example, "  " hides ll_quanzi.
            if (null != circleName && !TextUtils.isEmpty(circleName.trim())) {
                helper.setText(R.id.tv_quanzi, entity.circleName.trim());
                helper.setGone(R.id.ll_quanzi,true);
            }else {
                helper.setGone(R.id.ll_quanzi,false);
            }

            String eventName = entity.eventName;
            if (null!=eventName && !TextUtils.isEmpty(eventName.trim())) {
                helper.setText(R.id.tv_shijian, entity.eventName);
                helper.setGone(R.id.ll_shijian,true);
            } else {
                helper.setGone(R.id.ll_shijian,false);
            }
        }
        // setGone(id, true) shows the view, and false sets it to GONE so it takes no layout space.
        helper.setGone(R.id.iv_vip_tag,entity.vip);


        // Looks up a mipmap named after the level, so level 3 gives ic_level_3. getIdentifier
        // returns 0 when no such resource exists, and then no badge is set.
        int levelId = mContext.getResources().getIdentifier("ic_level_" + entity.level,
                "mipmap", mContext.getPackageName());
        if (levelId != 0) {
            Drawable levelDrawable = mContext.getResources().getDrawable(levelId);
            // Bounds must be set because setCompoundDrawables, unlike its IntrinsicBounds variant,
            // draws with the drawable's current bounds. Here the badge is 40x14 dp beside the
            // name.
            levelDrawable.setBounds(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(40), com.blankj.utilcode.util.ConvertUtils.dp2px(14));
            ((TextView) helper.getView(R.id.item_sub_nike)).setCompoundDrawables(null, null, levelDrawable, null);
        }

        ImageLoaderFactory.Companion.create(mContext).loadPlaceholder(entity.userPhoto, helper.avatar,R.drawable.bkg_circle_head);
        helper.setText(R.id.item_sub_nike, entity.userName);
        helper.setText(R.id.item_sub_time, DateUtil.formatTime(entity.updateTime));

        helper.setGone(R.id.item_sub_jingpin,entity.niceTop);

        helper.setText(R.id.item_sub_content, entity.post);
        List<SquareEntity.TagData> tags = entity.tags;
        // Only the first tag is shown, prefixed with #, and only when its title is not blank. Its
        // id is what a tap on item_sub_quanzi opens.
        if (tags!=null&&tags.size()!=0&&entity.tags.get(0)!=null&&entity.tags.get(0).tagTitle!=null&&!TextUtils.isEmpty(entity.tags.get(0).tagTitle.trim())) {
            helper.setText(R.id.item_sub_quanzi, "#" + entity.tags.get(0).tagTitle);
            helper.setGone(R.id.item_sub_quanzi,true);
        }else {
            helper.setGone(R.id.item_sub_quanzi,false);
        }

        //top comment display
        List<SquareEntity.CommentData> comments = entity.comments;
        // Only the first comment is shown as the top comment. Its level badge uses the same lookup
        // as the author's, but at 20x7 dp.
        if (comments==null||comments.size()==0) {
            helper.setGone(R.id.top_comment,false);
        } else {
            helper.setGone(R.id.top_comment,true);
            helper.setText(R.id.comment_name, entity.comments.get(0).userName);
            helper.setText(R.id.comment_content, entity.comments.get(0).comment);
            ImageLoaderFactory.Companion.create(mContext).loadDefault(entity.comments.get(0).userPhoto, (ImageView) helper.getView(R.id.comment_head_iv));
            helper.setText(R.id.comment_praise_tv, String.valueOf(entity.comments.get(0).likeNum));
            helper.setGone(R.id.iv_vip_tag_comment,entity.comments.get(0).vip);

            int levelIdComment = mContext.getResources().getIdentifier("ic_level_" + entity.comments.get(0).level,
                    "mipmap", mContext.getPackageName());
            if (levelIdComment != 0) {
                Drawable levelDrawableComment = mContext.getResources().getDrawable(levelIdComment);
                levelDrawableComment.setBounds(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(20), com.blankj.utilcode.util.ConvertUtils.dp2px(7));
                ((TextView) helper.getView(R.id.comment_name)).setCompoundDrawables(null, null, levelDrawableComment, null);
            }

        }
        // This runs after the niceTop setting above, so nice alone decides the final visibility of
        // item_sub_jingpin.
        if(entity.nice){
            helper.setGone(R.id.item_sub_jingpin,true);
        }else{
            helper.setGone(R.id.item_sub_jingpin,false);
        }

        // The more button, which opens the delete popup, is shown only when the post's userId
        // equals the userid saved in the settings preferences.
        if(TextUtils.equals(entity.userId, SPUtils.getInstance("settings").getString("userid"))){
            helper.setGone(R.id.item_sub_dian,true);
        }else{
            helper.setGone(R.id.item_sub_dian,false);
        }
    }

    /**
     * position is a data index. On success, remove drops that item from the list, and the observer
     * disposes itself after handling the response.
     */
    public void deletePost(int id,int position){
       io.reactivex.disposables.Disposable disposable= ApiClient.createNewEntityService(ApiService2.class).deletePost(id).compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData())
                .subscribeWith(new ApiObserver2<Object>() {
                    @Override
                    public void onNext(Object object) {
                        remove(position);
                        dispose();
                    }
                });
    }

    /**
     * Converts a data index to an adapter position by adding the header count, then finds the
     * child view in that row. For example, with one header, item 0 is at position 1.
     */
    public View getViewInItem(int pos, @IdRes int viewId) {
        int realPos = pos + getHeaderLayoutCount();
        return getViewByPosition(realPos, viewId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            // Adapter positions include headers, so the header count is subtracted before indexing
            // mData.
            int pos = position - getHeaderLayoutCount();
            holder.bindPraise(mData.get(pos));
        }
    }

    public void setShowCircleInfo(boolean showCircleInfo) {
        this.showCircleInfo = showCircleInfo;
    }

    /**
     * type 1 targets the post and type 2 its top comment, with id being that post's or comment's
     * id. A logged-out user is sent to login and no request is made.
     */
    public void praise(int type, final int id, final int position) {
        if (!LoginUtils.isLoggedIn()){
            LoginNavigator.getInstance().login(mContext);
            return;
        }
         io.reactivex.disposables.Disposable disposable=ApiClient.createNewEntityService(ApiService2.class).praise(type, id).compose(RxUtils.applySchedulers()).compose(RxUtils.unwrapData())
                .subscribeWith(new ApiObserver2<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The server reply carries no state. Instead, the local like flag is
                        // flipped and the count adjusted, so an unliked item with 5 likes becomes
                        // liked with 6. Then only the like views are rebound.
                        SquareEntity data = getItem(position);
                        if (type == 2) {
                            if (data.comments.get(0).star) {
                                data.comments.get(0).star = false;
                                data.comments.get(0).likeNum--;
                            } else {
                                data.comments.get(0).star = true;
                                data.comments.get(0).likeNum++;
                            }
                        } else if (type==1){
                            if (data.star) {
                                data.star = false;
                                data.likeNum--;
                            } else {
                                data.star = true;
                                data.likeNum++;
                            }
                        }
                        notifyUiByPosition(position);
                        dispose();
                    }
                });
    }

    /**
     * position is a data index. Adding the header count and passing TAG as payload sends the
     * rebind through the payload branch of onBindViewHolder.
     */
    public void notifyUiByPosition(int position) {
        int pos = position + getHeaderLayoutCount();
        notifyItemChanged(pos, TAG);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SquareEntity entity = (SquareEntity) adapter.getItem(position);
        if (id == R.id.ll_quanzi) {
            ARouter.getInstance().build("/moduleCircle/CircleListActivity")
                    .withInt("circleId", entity.circleId)
                    .navigation();
        } else if (id == R.id.ll_shijian) {
            // the event tag has no action
        } else if (id == R.id.comment_praise_tv) {
            if (LoginUtils.isLoggedIn()){
                // The top comment row is hidden when there are no comments, so a tap here implies
                // that comments.get(0) exists.
                praise(2, entity.comments.get(0).id, position);
            }else {
                LoginNavigator.getInstance().login(mContext);
            }

        } else if (id == R.id.index_sub_prise) {
            praise(1, entity.id, position);
        } else if (id == R.id.item_sub_quanzi) {
            ARouter.getInstance().build("/moduleCircle/CircleTopicActivity")
                    .withInt("tagId", entity.tags.get(0).id)
                    .navigation();
        } else if (id == R.id.item_sub_iv) {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity")
                    .withString("userId", entity.userId)
                    .navigation();
        }else if(id==R.id.index_sub_share){
            String android_url = entity.shareUrl;
            String title = entity.userPhoto;
            String content = entity.userName;
            String target_url = entity.post;
            // The first image becomes the share thumbnail, or an empty string when the post has no
            // images.
            String thumbUrl = entity.postImages!=null&&entity.postImages.size()!=0 ? entity.postImages.get(0) : "";
            SharePostFragment.create(android_url,title,content,target_url, thumbUrl,entity.circleName).show(fragmentManager, "notice_dialog");
        }else if(id==R.id.item_sub_dian){
            // The popup is anchored to the tapped more button and shifted 20 dp. Choosing delete
            // calls deletePost for this post and row.
            QuickPopupBuilder.with(mContext)
                    .contentView(R.layout.popup_del)
                    .config(new QuickPopupConfig().gravity(Gravity.START|Gravity.BOTTOM).offsetY(com.blankj.utilcode.util.ConvertUtils.dp2px(20)).withClick(R.id.tv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePost(entity.id,position);
                        }
                    }, true))
                    .show(view);

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the row, outside the registered child views, opens the post detail by post id.
        SquareEntity entity = (SquareEntity) adapter.getItem(position);
        ARouter.getInstance().build("/moduleCircle/PostDetailActivity")
                .withInt("id", entity.id)
                .navigation();
    }

    /**
     * Caches the row's main views and the two like icons that bindPraise switches between.
     */
    public class ViewHolder extends BaseViewHolder {

        CircleImageView avatar;
        ImageView moreButton;
        NineGridView imageGrid;
        Drawable likedDrawable;
        Drawable unlikedDrawable;

        public ViewHolder(View itemView) {
            super(itemView);
            // Registers these children so that their taps are routed to onItemChildClick.
            addOnClickListener(R.id.item_sub_dian);
            addOnClickListener(R.id.item_sub_iv);
            addOnClickListener(R.id.ll_quanzi);
            addOnClickListener(R.id.ll_shijian);
            addOnClickListener(R.id.item_sub_quanzi);
            addOnClickListener(R.id.index_sub_prise);
            addOnClickListener(R.id.comment_praise_tv);
            addOnClickListener(R.id.index_sub_share);


            // Each holder loads the two icons with bounds at their minimum size, since
            // setCompoundDrawables needs bounds to draw.
            likedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
            unlikedDrawable = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(), unlikedDrawable.getMinimumHeight());

            imageGrid = itemView.findViewById(R.id.item_sub_nine_gv);
            moreButton = itemView.findViewById(R.id.item_sub_dian);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_sub_iv);
        }

        /**
         * Sets only the like icons and the like, comment and share counts, which is all that the
         * payload rebind refreshes.
         */
        public void bindPraise(SquareEntity data) {
            int postion = ViewHolder.this.getAdapterPosition();

            //comment hot image
            if (null!=data.comments&&data.comments.size()!=0) {
                ViewHolder.this.setText(R.id.comment_praise_tv, String.valueOf(data.comments.get(0).likeNum));
                if (data.comments.get(0).star) {
                    ((TextView) ViewHolder.this.getView(R.id.comment_praise_tv)).setCompoundDrawables(likedDrawable, null, null, null);
                } else {
                    ((TextView) ViewHolder.this.getView(R.id.comment_praise_tv)).setCompoundDrawables(unlikedDrawable, null, null, null);
                }
            }

            //post praise num
            ViewHolder.this.setText(R.id.index_sub_prise, String.valueOf(data.likeNum));
            if (data.star) {
                ((TextView) ViewHolder.this.getView(R.id.index_sub_prise)).setCompoundDrawables(likedDrawable, null, null, null);
            } else {
                ((TextView) ViewHolder.this.getView(R.id.index_sub_prise)).setCompoundDrawables(unlikedDrawable, null, null, null);
            }

            ViewHolder.this.setText(R.id.index_sub_comment, String.valueOf(data.commentNum));
            ViewHolder.this.setText(R.id.index_sub_share, String.valueOf(data.shareNum));
        }
    }




    /**
     * Unwraps ContextWrapper layers until an Activity is found. Returns null when the chain ends
     * without one.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
