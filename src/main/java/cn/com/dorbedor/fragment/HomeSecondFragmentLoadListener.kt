/*
 * Fills the home screen's second tab from one load result: it shows the member name and
 * description from the pay info, feeds the ad pager, and builds a row of clickable master icons.
 * The ad pager and the master section are hidden whenever their list is missing or empty. The
 * listener reaches straight into the fragment's views, adapter, context and dimension fields, so
 * those must be ready before the adapter calls back. onloadEnd then closes the fragment's
 * pull-to-refresh.
 */
package cn.com.dorbedor.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.dorbedor.R
import cn.com.dorbedor.activity.MasterDetailActivity
import cn.com.dorbedor.adapter.DorbedorVPagerAdapter
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.DiscoverIndexInfo
import cn.com.dorbedor.model.MasterInfo

import com.example.modulecommon.entity.SpPayInfo

class HomeSecondFragmentLoadListener internal constructor(private val fragment: HomeSecondFragmentKt) :
    DorbedorVPagerAdapter.OnLoadListener {
    override fun onload(
        ads: List<DiscoverIndexInfo>?,
        info: SpPayInfo?,
        masterlist: ArrayList<MasterInfo>?
    ) {
        info?.let {
            fragment.tv_member_name.setText(it.name)
            fragment.tv_member_desc.setText(it.descr)
        }
        // Both sections start hidden, so a null list leaves them hidden rather than showing old
        // content.
        fragment.vp_top_ads.visibility = View.GONE
        ads?.let {
            if (it.size > 0) {
                // A new list is handed to the adapter, so the incoming list is not changed here;
                // with three ads the adapter receives six items.
                val teads = arrayListOf<DiscoverIndexInfo>()
                teads.addAll(it)
                // a list of two or three ads is added twice
                if (it.size > 1 && it.size < 4)
                    teads.addAll(it)
                fragment.adsAdapter.setAds(teads)
                fragment.vp_top_ads.visibility = View.VISIBLE
            } else {
                fragment.vp_top_ads.visibility = View.GONE
            }
        }
        fragment.rl_master_list.visibility = View.GONE
        masterlist?.let {
            if (it.size > 0) {
                // One listener serves every icon: it reads the MasterInfo stored as the clicked
                // view's tag and opens the detail screen with its id.
                val clicklistener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val tag = v!!.tag
                        tag?.let {
                            var m: MasterInfo = tag as MasterInfo

                            MasterDetailActivity.actionStart(fragment.ctx, m.id )
                        }

                    }
                }
                fragment.rl_master_list.visibility = View.VISIBLE
                // Clearing first keeps repeated loads from stacking duplicate icons.
                fragment.ll_master_list.removeAllViews()
                for (i in it.indices) {
                    val view = View.inflate(fragment.ctx, R.layout.item_master_icon, null)
                    val tv_master_name = view.findViewById<View>(R.id.tv_master_name)
                    val iv_master_photo = view.findViewById<View>(R.id.iv_master_photo)
                    (tv_master_name as TextView).text = it.get(i).masterName
                    fragment.ll_master_list.addView(view)
                    view.setTag(it.get(i))
                    view.setOnClickListener(clicklistener)
                    ImageLoader.getInstance().displayImage(
                        it.get(i).masterHeadPhotoUrl,
                        iv_master_photo as ImageView?,
                        ImageOptions.roundColorOptions(fragment.ctx, 5),
                        fragment.ctx
                    )
                    // The layout params are cast only after addView, because a view inflated with
                    // a null parent gets its params from the LinearLayout when added. Only the
                    // first icon gets the dp15 left margin, while every icon gets the dp10 right
                    // margin.
                    if (i == 0)
                        (view.layoutParams as LinearLayout.LayoutParams).leftMargin = fragment.dp15
                    (view.layoutParams as LinearLayout.LayoutParams).rightMargin = fragment.dp10
                }
            } else {
                fragment.rl_master_list.visibility = View.GONE
            }
        }
    }

    /**
     * Marks the fragment's pull-to-refresh as complete.
     */
    override fun onloadEnd() {
        run {
            fragment.pull.onRefreshComplete()
        }
    }
}
