package com.dorbedor.community.main;

import android.view.Gravity;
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
 * Horizontal banner row; items marked msg get a badge with the shared unread count.
 */
public class TopicAdapter extends BaseQuickAdapter<CommunityBean.DataBean.BannerListBean, BaseViewHolder> {
    private int badgeCount;

    public TopicAdapter(int layoutResId, @Nullable List<CommunityBean.DataBean.BannerListBean> data, int badgeCount) {
        super(layoutResId, data);
        this.badgeCount = badgeCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean.DataBean.BannerListBean item) {
        helper.setText(R.id.shequ_title, item.title);
        // Screen width minus 40dp is split over at most 5 items: 1080px at density 3 gives (1080 -
        // 120) / 5 = 192px each, and with 3 items 320px. convert runs only for existing items, so
        // the divisor is at least 1.
        helper.getView(R.id.shequ_ll).getLayoutParams().width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / (mData.size() < 5 ? mData.size() : 5);
        ImageView shequ_icon = helper.getView(R.id.shequ_icon);


        ImageLoaderFactory.Companion.create(shequ_icon).loadDefault(item.imageUrl, shequ_icon);
        if (item.msg && badgeCount > 0) {
            // The badge is kept in the icon's tag so a recycled row reuses it instead of stacking
            // another badge view.
            if (shequ_icon.getTag() == null) {
                QBadgeView qBadgeView = new QBadgeView(mContext);
                qBadgeView.bindTarget(shequ_icon).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeNumber(badgeCount);
                shequ_icon.setTag(qBadgeView);
            } else {
                QBadgeView qBadgeView = ((QBadgeView) shequ_icon.getTag());
                qBadgeView.bindTarget(shequ_icon).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeNumber(badgeCount);
            }
        } else {
            // A recycled row may still carry a badge from an earlier item, so it is hidden when
            // this item has none.
            if (shequ_icon.getTag() != null) {
                ((QBadgeView) shequ_icon.getTag()).hide(true);
            }
        }

    }
}
