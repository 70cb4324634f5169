package com.dorbedor.community.index;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.community.R;
import com.dorbedor.community.entity.CommunityBean;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Lays out up to five entries per row across the screen width and marks entries with the msg flag
 * with a count badge.
 */
public class TopicAdapter extends BaseQuickAdapter<CommunityBean.DataBean.BannerListBean, BaseViewHolder> {

    private int badgeCount;

    public TopicAdapter(int layoutResId, @Nullable List<CommunityBean.DataBean.BannerListBean> data, int circleCount) {
        super(layoutResId, data);
        this.badgeCount = circleCount;

    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean.DataBean.BannerListBean item) {
        helper.setText(R.id.shequ_title, item.title);
        View view = helper.getView(R.id.shequ_ll);
        // Each width is the screen width minus 40dp, divided by the item count capped at 5. For
        // example, 3 items at density 3 give (1080 - 120) / 3 = 320. convert runs only for an
        // existing item, so the divisor is at least 1.
        view.getLayoutParams().width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40)) / (mData.size() < 5 ? mData.size() : 5);
        ImageView imageView = helper.getView(R.id.shequ_icon);

        ImageLoaderFactory.Companion.create(imageView).loadDefault(item.imageUrl, imageView);

        if (item.msg && badgeCount > 0) {
            // Recycled views keep their badge in the tag, and it is reused instead of stacking a
            // second badge.
            if (imageView.getTag() == null) {
                QBadgeView circleBadgeView = new QBadgeView(mContext);
                circleBadgeView.bindTarget(imageView)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setBadgeNumber(badgeCount);
                imageView.setTag(circleBadgeView);
            } else {
                ((QBadgeView) imageView.getTag()).bindTarget(imageView)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setBadgeNumber(badgeCount);
            }
        } else {
            // A reused view may carry a badge from an earlier item, so it is hidden here.
            if (imageView.getTag() != null) {
                ((QBadgeView) imageView.getTag()).hide(true);
            }
        }
    }

}
