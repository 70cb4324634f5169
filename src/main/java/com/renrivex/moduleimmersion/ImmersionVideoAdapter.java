/*
 * Binds each feed item to a full-page row holding an ImmersionVideo player, its author, counters
 * and top comment. A full bind through convert sets the player source and the static text. A
 * payload bind through notifyUiByPosition only reruns refreshUi, so counters, the like icon and
 * visibility can change without resetting the player. displayMode, set from outside, and the
 * shared AppState.isFirstLaunch flag decide which overlay views refreshUi shows.
 */
package com.renrivex.moduleimmersion;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.base.App;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppState;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.video.immersion.ImmersionVideo;

import java.util.List;
import java.util.UUID;

public class ImmersionVideoAdapter extends BaseQuickAdapter<DailylearningItem, ImmersionVideoAdapter.RecyclerItemViewHolder> {

    /**
     * onBindViewHolder takes the partial path for any non-empty payload; this random per-adapter
     * string only gives notifyItemChanged a non-null payload.
     */
    private String refreshPayload = UUID.randomUUID().toString();

    public ImmersionVideoAdapter() {
        super(R.layout.item_immersion_video);
    }

    /**
     * refreshUi runs first, so the counters match what a later payload bind would show. After the
     * text, the mute and rotate icons get a top margin of half the screen height minus 3/8 of the
     * screen width minus 40dp; e.g. on 1080x1920 with 40dp = 120px, 960 - 405 - 120 = 435px.
     */
    @Override
    protected void convert(RecyclerItemViewHolder helper, DailylearningItem item) {
        helper.refreshUi(item);

        ImmersionVideo video = helper.getView(R.id.video_item_player);
        // indexOf returns the first item equal to this one and scans the list on every bind.
        video.positionInList = mData.indexOf(item);

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.image, video.thumbImageView);
        String uri = "";
        // The entry described as 高清 is preferred; if none matches, the first entry is used, and
        // with an empty list no source is set in this bind.
        for (VideoDownDeiatlInfo info: item.upyunVideos) {
            if ("高清".equals(info.definitiondesc)){
                uri = info.playurl;
                break;
            }
        }
        // Either URL goes through refreshUpaiyunUrl and then the proxy cache server before it
        // reaches the player.
        if(TextUtils.isEmpty(uri)){
            if (!item.upyunVideos.isEmpty()) {
                video.setUp(App.getProxyCacheServer().getProxyUrl(LoginUtils.refreshUpaiyunUrl(item.upyunVideos.get(0).playurl)),"");
            }
        }else {
            video.setUp(App.getProxyCacheServer().getProxyUrl(LoginUtils.refreshUpaiyunUrl(uri)),"");
        }

        video.setTitle(item.title);

        helper.setText(R.id.user_name,item.columnname);

        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.columnimg, (ImageView)helper.getView(R.id.user_head_iv));

        // A null or empty topComment clears the commenter name and shows a placeholder prompt;
        // otherwise only the first comment is shown.
        if (item.topComment ==null || item.topComment.size()==0){
            helper.setText(R.id.item_immersion_user_name,"");
            helper.setText(R.id.item_comment_title," 「沙发已备好，就等你来」");

        }else {
            helper.setText(R.id.item_immersion_user_name,item.topComment.get(0).username+"："); //评论用户的姓名
            helper.setText(R.id.item_comment_title,item.topComment.get(0).content); //  评论内容
        }

        ((ViewGroup.MarginLayoutParams) helper.getView(R.id.jingyin_iv).getLayoutParams()).topMargin =  ScreenUtils.getScreenHeight()/2 - ScreenUtils.getScreenWidth()*3/8 - ConvertUtils.dp2px(40.0F);
        ((ViewGroup.MarginLayoutParams) helper.getView(R.id.item_immersion_rotate).getLayoutParams()).topMargin = ScreenUtils.getScreenHeight()/2 - ScreenUtils.getScreenWidth()*3/8 - ConvertUtils.dp2px(40.0F);
    }

    /**
     * An empty payload list means a full rebind through convert; any payload, such as
     * refreshPayload, only calls refreshUi for the item at that position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DailylearningItem item = mData.get(position);
            holder.refreshUi(item);
        }
    }

    /**
     * Registers clicks on eight child views so the adapter's child click listener receives them,
     * and prepares the two like icons once per holder.
     */
    public class RecyclerItemViewHolder extends BaseViewHolder {
        private Drawable likeIcon, unlikeIcon;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);
            addOnClickListener(R.id.item_immersion_zan);
            addOnClickListener(R.id.item_immersion_comment);
            addOnClickListener(R.id.item_immersion_forward);
            addOnClickListener(R.id.item_immersion_rotate);
            addOnClickListener(R.id.item_user_ll);
            addOnClickListener(R.id.jingyin_iv);
            addOnClickListener(R.id.item_immersion_user_name);
            addOnClickListener(R.id.item_comment_title);

            likeIcon = mContext.getResources().getDrawable(R.drawable.immersion_xihuan);
            // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
            // minimum width and height.
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());

            unlikeIcon = mContext.getResources().getDrawable(R.drawable.immersion_unxihuan);
            unlikeIcon.setBounds(0, 0, unlikeIcon.getMinimumWidth(), unlikeIcon.getMinimumHeight());

        }

        /**
         * ispraise equal to 1 shows the like icon; any other value shows the unliked one.
         */
        public void refreshUi(DailylearningItem item) {
            setText(R.id.item_immersion_zan, String.valueOf(item.praisenum));
            setText(R.id.item_immersion_comment, item.commentnum);
            setText(R.id.item_immersion_forward, item.sharenum);
            if (item.ispraise==1){
                ((TextView) getView(R.id.item_immersion_zan)).setCompoundDrawables(null,
                        likeIcon, null, null);
            }else {
                ((TextView) getView(R.id.item_immersion_zan)).setCompoundDrawables(null,
                        unlikeIcon, null, null);
            }
            // jingyin_iv is first set from isFirstLaunch alone; the mode branches below may then
            // change it.
            if (AppState.isFirstLaunch){
                setGone(R.id.jingyin_iv, true);

            }else {
                setGone(R.id.jingyin_iv, false);

            }
            // Modes 0 and 90 give the author row and hot comment opposite visibility; any other
            // value leaves those views as a recycled row had them.
            if (displayMode == 0) {
                setGone(R.id.item_user_ll, true);
                setGone(R.id.immersion_hot_comment, true);
                if (AppState.isFirstLaunch){

                    setGone(R.id.jingyin_iv, true);
                }
            }else if(displayMode == 90) {
                setGone(R.id.item_user_ll, false);
                setGone(R.id.immersion_hot_comment, false);
                if (AppState.isFirstLaunch){

                    setGone(R.id.jingyin_iv, false);
                    // AppState is shared, so clearing the flag here affects every later refreshUi
                    // in all rows, which from then on take the non-first-launch branch above.
                    AppState.isFirstLaunch = false;
                }
            }
        }
    }

    /**
     * Read by refreshUi on each bind, so a new mode reaches a row only when that row is rebound,
     * e.g. through notifyUiByPosition.
     */
    private int displayMode;

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * Passes refreshPayload so onBindViewHolder takes the refreshUi path instead of convert.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, refreshPayload);
    }
}
