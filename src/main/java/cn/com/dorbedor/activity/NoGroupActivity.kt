/*
 * Paged list of pending group buys. One BaseReq holds pageNum. A refresh resets it and turns
 * load-more back on; each successful response fills or extends the list through setAdapter and
 * advances pageNum. isLoading drops overlapping requests. Tapping a row opens that album's member
 * detail.
 */
package cn.com.dorbedor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.base.NewCommonAdapter
import cn.com.dorbedor.base.NewViewHolder
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.BaseReq
import cn.com.dorbedor.model.FindMyPendingGroupbuyRes
import cn.com.dorbedor.model.MyPendingGroupbuyInfo
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.jcodecraeer.xrecyclerview.XRecyclerView

/**
 * 待成团：我参加、还没凑满人的团购，分页加载；点一项看该专辑
 */
@Route(path = "/app/NoGroupActivity")
class NoGroupActivity : BaseActivity() {
    /**
     * Holds only paging state; pageNum is the page the next request asks for.
     */
    val req = BaseReq()
    var isLoading = false
    var adapter: NewCommonAdapter<MyPendingGroupbuyInfo>? = null
    lateinit var xrv_content: XRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_group)
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        xrv_content = findViewById<View>(R.id.xrv_content) as XRecyclerView
        xrv_content.layoutManager = LinearLayoutManager(this)
        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // The last page may have turned load-more off, so a refresh turns it back on and
                // starts again at page 1.
                xrv_content.setLoadingMoreEnabled(true)
                req.pageNum = 1
                reqData()
            }

            override fun onLoadMore() {
                reqData()
            }
        })
        reqData()
    }

    private fun reqData() {
        // A request that comes in while one is running is dropped.
        if (isLoading) {
            return
        }
        isLoading = true
        AppContext.instance.getHttpClient().post("https://api.app-backend.example/myself/findMyPendingGroupbuy.do", FindMyPendingGroupbuyRes::class.java, req,
                object : NetWorkListener<FindMyPendingGroupbuyRes>(this) {
                    override fun onLoginResponse(res: FindMyPendingGroupbuyRes?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        // If any part of the response is missing, only the flag and the refresh
                        // indicator change; pageNum stays, so the next load asks for the same
                        // page.
                        if (res == null || res.recode != 0 || res.page == null || res.page.result == null) {
                            return
                        }
                        // Page 1 replaces the list; later pages append to it.
                        setAdapter(res.page.result, req.pageNum > 1)
                        // With totalpagecount 2, page 1 leaves load-more on and pageNum becomes 2;
                        // page 2 turns it off and pageNum becomes 3.
                        xrv_content.setLoadingMoreEnabled(req.pageNum < res.page.totalpagecount)
                        req.pageNum++
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        NetErrorHelper.handleError(this@NoGroupActivity, error, this@NoGroupActivity)
                    }
                })
    }

    private fun setAdapter(infos: MutableList<MyPendingGroupbuyInfo>, isAppend: Boolean) {
        if (adapter == null) {
            // The first batch becomes the adapter's starting data; isAppend is not checked then.
            adapter = object : NewCommonAdapter<MyPendingGroupbuyInfo>(this, infos, R.layout.item_no_group) {
                // The number still needed is attnum minus curattnum: attnum 5 and curattnum 3 give
                // "已有3人参团，还差2人".
                override fun convert(holder: NewViewHolder, view: View, item: MyPendingGroupbuyInfo, position: Int) {
                    ImageLoader.getInstance().displayImage(item.photo, holder.getView(R.id.iv_img) as ImageView, ImageOptions.smallOptions(), this@NoGroupActivity)
                    (holder.getView(R.id.tv_title) as TextView).text = item.albumName
                    (holder.getView(R.id.tv_group_num) as TextView).text = "已有" + item.curattnum + "人参团，还差" + (item.attnum - item.curattnum) + "人"
                    (holder.getView(R.id.tv_group_price) as TextView).text = "¥" + item.currentPrice
                    (holder.getView(R.id.tv_group_endtime) as TextView).text = item.endtime
                    // A tap opens the album by its albumid.
                    view.setOnClickListener { AlbumMemeberDetailActivity.actionStart(this@NoGroupActivity, item.albumid) }
                }
            }
            xrv_content.adapter = adapter
        } else if (isAppend) {
            adapter!!.AppendDatas(infos)
        } else {
            // A refresh (pageNum 1) replaces the data that is already in the adapter.
            adapter!!.setDatas(infos)
        }
    }

    companion object {
        /**
         * No extras are needed; a null context starts nothing.
         */
        fun actionStart(context: Context?) {
            context?.startActivity(Intent(context, NoGroupActivity::class.java))
        }
    }
}
