/*
 * Feeds a ViewPager banner carousel from a list of DiscoverIndexInfo. Each page is a new ImageView
 * tagged with its item and added to the container, and destroyItem removes it again. With two or
 * more items getCount reports Integer.MAX_VALUE and positions wrap by modulo, so swiping never
 * reaches an end. getSize gives the real count for the indicator. A click logs an analytics event
 * with the item's real index, then opens a screen chosen by jumpType.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.GoodsDetailActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.MyWebActivity;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.activity.TopicDetaiActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.DiscoverIndexInfo;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 广告轮播：多于一张时可无限左右滑动，点击按跳转类型打开对应页面
 */
public class AdsPagerAdapter extends PagerAdapter implements View.OnClickListener, IconPagerAdapter {

    private final Activity mContext;
    private final List<DiscoverIndexInfo> list;
    /**
     * Pixel height of every banner; the width always matches the parent.
     */
    private final int imgH;
    private final String umengId;
    private final String umengAddress;

    public AdsPagerAdapter(Activity context, List<DiscoverIndexInfo> list, int imgH, String umengId, String umengAddress) {
        this.mContext = context;
        this.list = list;
        this.imgH = imgH;
        this.umengId = umengId;
        this.umengAddress = umengAddress;
    }

    /** 广告的实际张数 */
    @Override
    public int getSize() {
        return list.size();
    }

    @Override
    public int getIconResId(int index) {
        return cn.com.dorbedor.R.drawable.selector_ads_indicator;
    }

    @Override
    public int getCount() {
        // Zero or one item reports the true size, so a single banner cannot scroll. Three banners
        // report Integer.MAX_VALUE pages.
        return list.size() < 2 ? list.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position onto the real list: with 3 banners, page 7 shows item 7 % 3 =
        // 1. An empty list never gets here because getCount is then 0.
        DiscoverIndexInfo info = list.get(position % list.size());
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgH));
        ImageLoader.getInstance().displayImage(info.image, img, ImageOptions.roundColorOptions(mContext, 5), mContext);
        // The tag carries the item to onClick, so one listener serves every page.
        img.setTag(info);
        img.setOnClickListener(this);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        DiscoverIndexInfo info = (DiscoverIndexInfo) v.getTag();
        // The label uses indexOf on the real list, not the virtual page position, so every copy of
        // a banner reports the same index.
        MobclickAgent.onEvent(mContext, umengId, umengAddress + "_ads_click_" + list.indexOf(info));
        switch (info.jumpType) {
            case 1:
                // Album banners open only when release_status is 0. Otherwise the click is logged
                // but nothing opens.
                if (info.release_status == 0) {
                    AlbumMemeberDetailActivity.Companion.actionStart(mContext, info.jumpId);
                }
                break;
            case 2:
                MallActivity.actionStart(mContext);
                break;
            case 3:
                GoodsDetailActivity.actionStart(mContext, info.jumpId);
                break;
            case 4:
                MyWebActivity.actionStart(mContext, info.jumpId);
                break;
            case 100:
                VideoDetailActivity.actionStart(mContext, info.jumpId);
                break;
            case 101:
                AudioDetailActivity.actionStart(mContext, info.jumpId);
                break;
            case 9:
                TopicDetaiActivity.actionStart(mContext, info.jumpId);
                break;
            case 10:
                ViewpointDetailActivity.actionStart(mContext, info.jumpId, "");
                break;
            case 11:
                TagDetailActivity.actionStart(mContext, info.jumpId);
                break;
            // Unknown jump types are logged and then ignored.
            default:
                break;
        }
    }
}
