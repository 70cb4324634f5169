/*
 * Shows a list of ad images in a ViewPager that loops endlessly and opens a screen chosen by each
 * ad's jump type when an ad is tapped. instantiateItem inflates each page and stores the ad on the
 * page view. It shrinks every page except the current one by padding it. It also tags the page
 * with its real index and saves the container, which onPageScrolled later uses to find the pages
 * and grow or shrink their padding in step with the scroll offset. changData replaces the data and
 * forces every page to be rebuilt.
 */
package cn.com.dorbedor.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.dorbedor.R
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity
import cn.com.dorbedor.activity.AudioDetailActivity
import cn.com.dorbedor.activity.GoodsDetailActivity
import cn.com.dorbedor.activity.MallActivity
import cn.com.dorbedor.activity.MyWebActivity
import cn.com.dorbedor.activity.TagDetailActivity
import cn.com.dorbedor.activity.TopicDetaiActivity
import cn.com.dorbedor.activity.VideoDetailActivity
import cn.com.dorbedor.activity.ViewpointDetailActivity
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.DiscoverIndexInfo
import cn.com.dorbedor.util.ScreenUtils2
import com.umeng.analytics.MobclickAgent

/**
 * 广告轮播适配器
 */
class AdsPagerAdapter2(

        internal var mContext: Activity?,
        internal var list: List<DiscoverIndexInfo>, internal var img_h: Int, internal var img_w: Int,
        vp: ViewPager, internal var umengId: String,
        internal var umengAddress: String ) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Working copy read by every page and count method; changData replaces its contents, but the
     * constructor's list stays as it was.
     */
    var datas = ArrayList<DiscoverIndexInfo>(list)

    var pagerView: ViewPager = vp

    fun changData(list: List<DiscoverIndexInfo>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    interface OnPageSelectListener {
        fun onPageSelected(position: Int)
    }

    var listener: OnPageSelectListener? = null

    var other_h: Int = 0
    var other_w: Int = 0

    /**
     * 非当前页的内边距，用于实现放大缩小的动画效果
     */
    var padding_h: Int = ScreenUtils2.dpToPx(mContext, 10f)
    var padding_w: Int = ScreenUtils2.dpToPx(mContext, 4f)
    var container: ViewGroup? = null


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // With 0 or 1 items the real size is returned, so there is no looping. With 2 or more, a
        // huge virtual count lets the user swipe almost without end, and positions are folded back
        // with the modulo below. A count of 0 means instantiateItem is never asked for a page, so
        // it never takes a modulo of zero.
        return if (datas.size < 2) datas.size else Integer.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        this.container = container

        // Maps a virtual position onto the data; for example, with 3 ads, position 7 gives realPos
        // 1.
        val realPos = position % datas.size
        val item_view = View.inflate(mContext, R.layout.item_img2, null).apply {

            val img = findViewById<ImageView>(R.id.img).apply {
                layoutParams.height = img_h
                layoutParams.width = img_w
            }
            val info: DiscoverIndexInfo = datas[realPos]

            ImageLoader.getInstance().displayImage(info.image, img,
                    ImageOptions.roundColorOptions(mContext, 5), mContext)

            setTag(R.id.ads_tag, info)

            // The virtual position is compared, since currentItem is also virtual.
            if (position != pagerView.currentItem) {
                //非当前页加上内边距，显示为缩小状态
                setPadding(padding_w, padding_h, padding_w, padding_h)
            } else {
                setPadding(0, 0, 0, 0)
            }
            // Pages that share a realPos also share this tag, so a lookup by tag finds only one of
            // them.
            tag = "${realPos}page"//这个tag用于动画时候找到要对应的动画view

            setTag(R.id.ads_tag, info)

            setOnClickListener(this@AdsPagerAdapter2)


        }

        container.addView(item_view)

        return item_view
    }


    override fun onClick(v: View) {
        // Only views tagged by instantiateItem with an ad pass this check.
        if (v.getTag(R.id.ads_tag) != null && v.getTag(R.id.ads_tag) is DiscoverIndexInfo) {
            val info = v.getTag(R.id.ads_tag) as DiscoverIndexInfo
            //统计点击位置
            MobclickAgent.onEvent(mContext, umengId, umengAddress + "_ads_click_" + list.indexOf(info))
            //根据跳转类型跳转到相应的Activity
            when (info.jumpType) {
                // Any jumpType not listed here does nothing on tap.
                1 -> {
                    if (info.release_status == 0)//release_status 为 0 时才进入专辑详情
                        AlbumMemeberDetailActivity.actionStart(mContext, info.jumpId)
                }
                2 -> MallActivity.actionStart(mContext)
                3 -> GoodsDetailActivity.actionStart(mContext, info.jumpId)
                4 -> MyWebActivity.actionStart(mContext, info.jumpId)
                100 -> VideoDetailActivity.actionStart(mContext, info.jumpId)
                101 -> AudioDetailActivity.actionStart(mContext, info.jumpId)
                9 -> TopicDetaiActivity.actionStart(mContext, info.jumpId)
                10 -> ViewpointDetailActivity.actionStart(mContext, info.jumpId, "")
                11 -> TagDetailActivity.actionStart(mContext, info.jumpId)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * onPageScrolled方法用于实现被选中页视图的缩放和其它页视图的恢复
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        container?.let {
            var selectedPos = 0//被选中的页面索引
            var unSelectPos = 0//未选中的页面索引
            // count is above 1 only when there are at least two ads; otherwise no padding is
            // animated.
            if (count > 1) {
                selectedPos = position % datas.size
                unSelectPos = (position + 1) % datas.size
            } else return

            // The page at position gains padding as the offset grows; with padding_h 30 px and
            // offset 0.5, t is 15.
            val t = (padding_h * positionOffset).toInt()//选中页的上下内边距
            val t2 = (padding_w * positionOffset).toInt()//选中页的左右内边距

            //被选中的项目切换
            container!!.findViewWithTag<ViewGroup>("${selectedPos}page")?.let {
                it.setPadding(t2, t, t2, t)
            }

            //未被选中的项目恢复原状
            val diff = 1 - positionOffset
            val u = (padding_w * diff).toInt()
            val u2 = (padding_h * diff).toInt()
            container!!.findViewWithTag<ViewGroup>("${unSelectPos}page")?.let {
                it.setPadding(u, u2, u, u2)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        listener?.onPageSelected(position)
    }

    /**
     * Because no old page is ever kept, new data can never show up in stale views, at the cost of
     * inflating every page again.
     */
    override fun getItemPosition(`object`: Any): Int {
        //返回POSITION_NONE，使notifyDataSetChanged()后所有子view都会被重新创建
        return PagerAdapter.POSITION_NONE
    }
}
