/*
 * Teacher detail screen. It needs the "id" extra. Three ViewPager pages show the course list, the
 * info page and the comments. The course fragment gets this activity as its OnLoadDataListener and
 * reports MasterInfo back through OnloadData, which fills the header and passes the info to
 * infoFragment. Tab text colours follow the selected page, whether it was chosen by a tab tap or a
 * swipe.
 */
package cn.com.dorbedor.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.com.dorbedor.R
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.fragment.MasterCommnetFragment
import cn.com.dorbedor.fragment.MasterInfoFragment
import cn.com.dorbedor.fragment.MasterListFragment
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.MasterInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulecommon.utils.StringUtils

/**
 * 大咖详情：老师头像、名字、学习人数，下面三页：课程（专辑列表）、介绍、评论
 */
@Route(path = "/app/MasterDetailActivity")
class MasterDetailActivity : BaseActivity(), MasterListFragment.OnLoadDataListener {
    var id: String? = null
    lateinit var vp_master: ViewPager
    lateinit var tabs: Array<TextView>
    /**
     * Created along with the activity so OnloadData can reach it; it gets data only once its view
     * exists.
     */
    val infoFragment = MasterInfoFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_detail)
        id = intent.getStringExtra("id")
        if (StringUtils.isBlank(id)) {
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        tabs = arrayOf(findViewById<TextView>(R.id.tv_tab_course)!!, findViewById<TextView>(R.id.tv_tab_info)!!, findViewById<TextView>(R.id.tv_tab_comment)!!)
        // This order sets the page mapping: 0 courses, 1 info, 2 comments, the same order as tabs.
        val fragments = arrayOf<Fragment>(MasterListFragment.newInstance(id!!, this), infoFragment, MasterCommnetFragment.newInstance(id!!))
        vp_master = findViewById<View>(R.id.vp_master) as ViewPager
        // A limit equal to the page count keeps every page attached once created, so no page is
        // torn down while swiping.
        vp_master.offscreenPageLimit = fragments.size
        vp_master.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        vp_master.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }
        })
        for (i in tabs.indices) {
            // Each listener keeps its own i: tapping tab i selects page i, and onPageSelected then
            // recolours the tabs.
            tabs[i].setOnClickListener { vp_master.currentItem = i }
        }
        // onPageSelected is not called for the starting page, so the first tab is highlighted
        // directly.
        changeTab(0)
    }

    private fun changeTab(position: Int) {
        for (i in tabs.indices) {
            // The selected tab is dark (#333333); the others are grey (#999999).
            tabs[i].setTextColor(if (i == position) Color.parseColor("#333333") else Color.parseColor("#999999"))
        }
    }

    /** 课程列表返回的老师信息：填头部和介绍页 */
    override fun OnloadData(info: MasterInfo) {
        (findViewById<View>(R.id.tv_title) as TextView).text = info.masterName
        (findViewById<View>(R.id.tv_master_name) as TextView).text = info.masterName
        (findViewById<View>(R.id.tv_master_num) as TextView).text = "${info.num ?: 0}人在学"
        // A null num shows as "0人在学".
        ImageLoader.getInstance().displayImage(info.masterHeadPhotoUrl, findViewById<View>(R.id.iv_master_head) as ImageView, ImageOptions.circleOptions(this), this)
        // If the info page has no view yet, the info is not passed on and is not kept for later.
        if (infoFragment.view != null) {
            infoFragment.setData(info)
        }
    }

    companion object {
        fun actionStart(context: Context?, id: String?) {
            val intent = Intent(context, MasterDetailActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }
}
