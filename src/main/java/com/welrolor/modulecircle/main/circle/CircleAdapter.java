/*
 * Shows each circle as a row with its avatar, its name and a nested two-column grid of its posts,
 * and handles taps inside that grid. Each bind builds a fresh CircleSubAdapter for the row's
 * posts. Tapping a post opens its detail screen. Tapping its like button either sends a signed-out
 * user to login or calls toggleStar, which asks the server to flip the like, then updates the post
 * in place and redraws only that grid cell through the sub adapter's payload path.
 */
package com.welrolor.modulecircle.main.circle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleEntity;
import com.welrolor.modulecircle.main.cream.CommonItemDecoration;

import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleEntity.DataBean, CircleAdapter.ViewHolder> {

    public CircleAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(ViewHolder helper, CircleEntity.DataBean item) {
        helper.bindData(item);
    }


    public class ViewHolder extends BaseViewHolder {

        Drawable likedIcon;
        Drawable unlikedIcon;
        /**
         * Kept as a field so each bind can remove the exact instance it added before.
         */
        CommonItemDecoration itemDecoration = new CommonItemDecoration(2, 15, false);

        public ViewHolder(View view) {
            super(view);
            // Registers the enter-circle button so its taps reach the adapter's item child click
            // listener, which CircleFragment sets.
            addOnClickListener(R.id.tv_enter_circle_list_activity);
            likedIcon = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(), likedIcon.getMinimumHeight());
            unlikedIcon = mContext.getResources().getDrawable(R.mipmap.icon_dianzan_jin);
            unlikedIcon.setBounds(0, 0, unlikedIcon.getMinimumWidth(), unlikedIcon.getMinimumHeight());
        }

        /**
         * Runs on both full and payload binds, so everything here is rebuilt each time, including
         * a new sub adapter and grid layout manager for the recycled nested list.
         */
        public void bindData(CircleEntity.DataBean item) {
            ImageLoaderFactory
                    .Companion
                    .create(mContext)
                    .loadAvatar(item.image, (ImageView) getView(R.id.item_head_iv));
            setText(R.id.item_circle_name, item.name);

            RecyclerView itemSubRv = (RecyclerView) getView(R.id.item_sub_rv);
            CircleSubAdapter subAdapter = new CircleSubAdapter(R.layout.item_sub_circle);
            itemSubRv.setAdapter(subAdapter);

            // Holders are recycled, so adding without first removing would stack the same
            // decoration on every bind and widen the gaps each time; removing first keeps exactly
            // one.
            itemSubRv.removeItemDecoration(itemDecoration);
            itemSubRv.addItemDecoration(itemDecoration);
            itemSubRv.setLayoutManager(new GridLayoutManager(mContext, 2));
            subAdapter.setNewData(item.post);
            subAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the tapped post's id from the sub adapter and passes it as the id
                    // extra to the post detail route.
                    ARouter.getInstance().build("/moduleCircle/PostDetailActivity").withInt("id", ((SquareEntity) adapter.getItem(position)).id).navigation();
                }
            });
            subAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The id check keeps any child view other than the like button from toggling a
                    // like.
                    if (view.getId() == R.id.tv_star) {
                        // A signed-out user is sent to login and no request is made, so nothing
                        // changes until they tap again after logging in.
                        if (!LoginUtils.isLoggedIn()) {
                            LoginNavigator.getInstance().login(mContext);
                            return;
                        }
                        toggleStar(1, position, (CircleSubAdapter) adapter);
                    }
                }
            });
        }

    }

    // type 1 toggles the like of the post itself, type 2 the like of its first comment
    public void toggleStar(int type, int position, CircleSubAdapter subAdapter) {
        // Sends the praise request with the type and the tapped post's id; the local flag and
        // count change only in onNext, so a failed request leaves the cell as it was.
        ApiClient.createNewEntityService(ApiService2.class)
                .praise(type, subAdapter.getItem(position).id)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribeWith(new ApiObserver2<Object>() {
                    @Override
                    public void onNext(Object bean) {
                        // Re-reads the post at the same position when the reply arrives, so the
                        // list must not have shifted in between. Example: star false with likeNum
                        // 5 becomes star true with likeNum 6, and a second success turns it back
                        // to false and 5. Type 2 reads comments.get(0), so it needs at least one
                        // comment.
                        SquareEntity recommendBean = subAdapter.getItem(position);
                        switch (type) {
                            case 1:
                                if (recommendBean.star) {
                                    recommendBean.star = false;
                                    recommendBean.likeNum--;
                                } else {
                                    recommendBean.star = true;
                                    recommendBean.likeNum++;
                                }
                                break;
                            case 2:
                                if (recommendBean.comments.get(0).star) {
                                    recommendBean.comments.get(0).star = false;
                                    recommendBean.comments.get(0).likeNum--;
                                } else {
                                    recommendBean.comments.get(0).star = true;
                                    recommendBean.comments.get(0).likeNum++;
                                }
                                break;
                        }
                        // Redraws only that grid cell with a payload, so the cover and avatar are
                        // not reloaded.
                        subAdapter.notifyUiByPosition(position);
                        // The observer disposes itself once it has handled the single reply.
                        dispose();
                    }
                });
    }

    /**
     * Passing TAG as a payload sends the rebind through the payload branch of onBindViewHolder;
     * the position is passed unchanged.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through the library; otherwise the adapter
        // position is turned into an mData index by subtracting the header count, and the row is
        // rebound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            CircleEntity.DataBean recommendBean = mData.get(position - getHeaderLayoutCount());
            holder.bindData(recommendBean);
        }
    }

}
