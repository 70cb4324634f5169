/*
 * Shows a paged, pull-to-refresh list of daily learning items, fetched from one endpoint with a
 * single request object that the activity reuses and changes between calls. onCreate sets the
 * request type and first page, starts the first load and then registers with EventBus. A refresh
 * resets the page to 1, while load-more sends whatever page number is stored, and each successful
 * response moves that number on. The isReq flag lets only one request run at a time. PraiseEvent
 * posts update the matching item's collection state and count in the adapter data, then patch any
 * on-screen row found by tag.
 */
package cn.com.dorbedor.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.adapter.MainListAdapter
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.model.FindClassicVideoPageRes
import cn.com.dorbedor.model.FindDailyLearningsReq
import cn.com.dorbedor.model.PraiseEvent
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2

import com.example.modulecommon.entity.DailylearningItem
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import com.umeng.analytics.MobclickAgent

import com.android.volley.VolleyError

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EveryDayActivity : BaseActivity() {

    companion object {
        /**
         * Used both as the analytics event id in onResume and as the tag passed to the adapter.
         */
        val umengId = "EveryDayActivity"

        /**
         * A null context is ignored, so nothing is started.
         */
        fun actionStart(context: Context?) {
            if (context != null) {
                val intent = Intent(context, EveryDayActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    lateinit var adapter: MainListAdapter

    /**
     * Set while a request is pending and cleared in both response callbacks; overlapping refresh
     * or load-more triggers are dropped, not queued.
     */
    var isReq = false

    /**
     * After each successful response, pageNum holds the next page to fetch, or the last page once
     * the end is reached.
     */
    var req = FindDailyLearningsReq()

    private fun initView() {

        findViewById<ImageView>(R.id.back_new).setOnClickListener {

            finish()
        }
        findViewById<TextView>(R.id.tv_rtype_title).text = "每日精选"
        findViewById<TextView>(R.id.tv_rtype_title).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)

        adapter = MainListAdapter(this, ArrayList<DailylearningItem>(), false, umengId)

        findViewById<XRecyclerView>(R.id.xrv_content).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<XRecyclerView>(R.id.xrv_content).adapter = adapter

        findViewById<XRecyclerView>(R.id.xrv_content).setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Reset before reqData so the response handler sees page 1 and replaces the list
                // instead of appending to it.
                req.pageNum = 1
                reqData()
            }

            override fun onLoadMore() {
                reqData()
            }
        })
    }

    private fun reqData() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.service.example/learning/findStudyDailyPage.do",
            FindClassicVideoPageRes::class.java,
            req,
            object : NetWorkListener<FindClassicVideoPageRes>(this) {
                override fun onLoginResponse(res: FindClassicVideoPageRes?) {
                    // 关闭请求标记
                    isReq = false
                    findViewById<XRecyclerView>(R.id.xrv_content).refreshComplete()
                    if (res != null) {
                        if (res.page != null && res.page.result != null) {
                            // Page 1 replaces the whole list; any later page is appended, then the
                            // adapter is told to redraw.
                            if (req.pageNum == 1) {
                                adapter.setDatas(res.page.result)
                            } else {
                                adapter.AppendDatas(res.page.result)
                                adapter.notifyDataSetChanged()
                            }
                            // 记录当前的页码
                            // 如果已经是最大页码了就不能加载更多了
                            if (req.pageNum == res.page.totalpagecount) {
                                findViewById<XRecyclerView>(R.id.xrv_content).setLoadingMoreEnabled(false)
                            } else {
                                findViewById<XRecyclerView>(R.id.xrv_content).setLoadingMoreEnabled(true)
                                req.pageNum++
                            }
                        } else {
                            showToast(res.restr)
                        }
                    }
                }

                override fun onErrorResponse(error: VolleyError?) {
                    isReq = false
                    findViewById<XRecyclerView>(R.id.xrv_content).refreshComplete()
                    findViewById<XRecyclerView>(R.id.xrv_content).loadMoreComplete()
                    NetErrorHelper.handleError(this@EveryDayActivity, error, this@EveryDayActivity)
                    // If the list is still empty, as when the first load fails, the screen closes
                    // instead of showing nothing.
                    if (adapter.itemCount == 0) {
                        finish()
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(R.style.AppFullScreenTheme)
        setContentView(R.layout.activity_every_day)
        ScreenUtils2.adjustStatusBarAndBackground(this)
        initView()
        req.rtype = "0"
        req.pageNum = 1
        reqData()
        // Registered last and paired with the unregister in onDestroy; without that pairing
        // EventBus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 同步对应条目的收藏状态和收藏数
    @Subscribe
    fun onMessageEvent(event: PraiseEvent?) {
        if (event == null) {
            return
        }
        if (adapter.getData()?.size!! > 0) {
            adapter.getData().forEach {
                if (event.resId == it.rid && event.type == it.rtype) {
                    // Acts only when the state really changes, so a repeated event does not count
                    // the same change twice.
                    if (event.isPraise != it.iscollection) {
                        it.iscollection = event.isPraise;
                        var tempCount = 0;
                        // A count that is not a number falls back to 0, so an unreadable count
                        // followed by a new collect shows "1".
                        try {
                            tempCount = it.collectionnum.toInt()
                        } catch (e: NumberFormatException) {
                        }
                        if (it.iscollection == 1) {
                            tempCount++
                        } else {
                            tempCount--
                        }
                        it.collectionnum = "" + tempCount

                        // Rows are looked up by the resource id plus a fixed suffix; a row that is
                        // not found gives null, and the ?. calls then skip it.
                        var iv = findViewById<XRecyclerView>(R.id.xrv_content).findViewWithTag<ImageView?>(event.resId + "iv")
                        if (it.iscollection == 0) {
                            iv?.setImageResource(R.drawable.mian_item_collect_icon)
                        } else {
                            iv?.setImageResource(R.drawable.mian_item_collected_icon)
                        }

                        var tv = findViewById<XRecyclerView>(R.id.xrv_content).findViewWithTag<TextView?>(event.resId + "tv")
                        tv?.text = it.collectionnum
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page-show event each time the activity comes to the foreground, not just on first
        // creation.
        MobclickAgent.onEvent(this, umengId, "pageshow")
    }
}
