/*
 * Column detail screen. The "id" extra becomes req.columnid, and the screen finishes if the id is
 * blank. initView builds a header view inside the XRecyclerView. reqData posts req, fills the
 * header from res.obj and the list from res.page.page through setAdapter. req holds the shared
 * pageNum, and isLoading drops overlapping requests. The adapter is created on the first batch of
 * data; after that, batches are appended or replace the list.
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
import cn.com.dorbedor.model.FindVideoColumnDetailRes
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.AppUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.example.modulecommon.entity.PraiseInfo
import com.example.modulecommon.utils.StringUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView

/**
 * 专栏详情：专栏封面、名称、介绍和专栏视频列表，分页加载
 */
@Route(path = "/app/ColumnDetailActivity")
class ColumnDetailActivity : BaseActivity() {
    var id: String? = null
    /**
     * Its pageNum, from BaseReq, is the page the next request asks for.
     */
    val req = ColumnDetailReq()
    var isLoading = false
    var adapter: NewCommonAdapter<PraiseInfo>? = null
    /**
     * Set in initView; the request callbacks use it, so initView must run before reqData, as it
     * does in onCreate.
     */
    lateinit var xrv_content: XRecyclerView
    lateinit var header: View
    lateinit var tv_title: TextView

    /** 专栏详情请求：专栏id + 分页 */
    class ColumnDetailReq : BaseReq() {
        @JvmField var columnid: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_column_detail)
        id = intent.getStringExtra("id")
        // A blank id finishes the screen before initView, so the lateinit views stay unset, but no
        // request is sent to use them.
        if (StringUtils.isBlank(id)) {
            finish()
            return
        }
        req.columnid = id
        initView()
        reqData()
    }

    private fun initView() {
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        tv_title = findViewById<View>(R.id.tv_title) as TextView
        // Inflated without a parent and added as the list header; setHeader writes into it.
        header = View.inflate(this, R.layout.headview_column_detail, null)
        xrv_content = findViewById<View>(R.id.xrv_content) as XRecyclerView
        xrv_content.layoutManager = LinearLayoutManager(this)
        xrv_content.addHeaderView(header)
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
    }

    private fun reqData() {
        // A request that comes in while one is running is dropped.
        if (isLoading) {
            return
        }
        isLoading = true
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/tab/findVideoColumnDetail.do", FindVideoColumnDetailRes::class.java, req,
                object : NetWorkListener<FindVideoColumnDetailRes>(this) {
                    override fun onLoginResponse(res: FindVideoColumnDetailRes?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        // A null or non-zero-recode response changes nothing else, and pageNum
                        // stays the same.
                        if (res == null || res.recode != 0) {
                            return
                        }
                        // The header is refilled by every response that carries obj, later pages
                        // included.
                        if (res.obj != null) {
                            setHeader(res)
                        }
                        if (res.page != null && res.page.page != null) {
                            // Append from page 2 on: pageNum 1 replaces the list, pageNum 2
                            // appends to it.
                            setAdapter(res.page.page, req.pageNum > 1)
                            // With totalpagecount 4, load-more turns off after page 4; pageNum
                            // still moves on to 5 until a refresh resets it.
                            xrv_content.setLoadingMoreEnabled(req.pageNum < res.page.totalpagecount)
                            req.pageNum++
                        }
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        NetErrorHelper.handleError(this@ColumnDetailActivity, error, this@ColumnDetailActivity)
                    }
                })
    }

    private fun setHeader(res: FindVideoColumnDetailRes) {
        val info = res.obj
        ImageLoader.getInstance().displayImage(info.cover, header.findViewById<View>(R.id.iv_column_img) as ImageView, ImageOptions.homeOptions(), this)
        (header.findViewById<View>(R.id.tv_column_name) as TextView).text = info.columnname
        (header.findViewById<View>(R.id.tv_column_desc) as TextView).text = info.profile
        // The title bar shows the column name too.
        tv_title.text = info.columnname
    }

    private fun setAdapter(infos: MutableList<PraiseInfo>, isAppend: Boolean) {
        if (adapter == null) {
            // The first batch becomes the adapter's starting data; isAppend is not checked then.
            adapter = object : NewCommonAdapter<PraiseInfo>(this, infos, R.layout.item_collectvideo3) {
                override fun convert(holder: NewViewHolder, view: View, item: PraiseInfo, position: Int) {
                    view.setOnClickListener {
                        // A tap opens VideoDetailActivity through ARouter, with resouceid passed
                        // as "videoId".
                        ARouter.getInstance().build("/app/VideoDetailActivity").withString("videoId", item.resouceid).navigation(this@ColumnDetailActivity)
                    }
                    ImageLoader.getInstance().displayImage(item.photov, holder.getView(R.id.img_video) as ImageView, ImageOptions.smallOptions(), this@ColumnDetailActivity)
                    (holder.getView(R.id.vedioName) as TextView).text = item.title
                    (holder.getView(R.id.praiseinfo_tv) as TextView).text = AppUtils.formatCountString(item.praisenum)
                    // duration holds seconds as text, parsed with toLong before formatting, so
                    // "125" is formatted as 125 seconds; a blank duration skips the line.
                    if (!StringUtils.isBlank(item.duration)) {
                        (holder.getView(R.id.tv_date) as TextView).text = "时长" + StringUtils.formatSecondsClock(item.duration.toLong())
                    }
                    // The VIP badge is hidden for every row in this list.
                    holder.getView<View>(R.id.iv_vip_icon).visibility = View.GONE
                }
            }
            xrv_content.adapter = adapter
        } else if (isAppend) {
            adapter!!.AppendDatas(infos)
        } else {
            adapter!!.setDatas(infos)
        }
    }

    companion object {
        /**
         * Passes the "id" extra that onCreate requires; a null context starts nothing.
         */
        fun actionStart(context: Context?, id: String?) {
            val intent = Intent(context, ColumnDetailActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }
}
