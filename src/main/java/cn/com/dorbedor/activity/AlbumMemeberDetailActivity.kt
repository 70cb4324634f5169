/*
 * Shows one paid album: a header with the cover image, name and summary, followed by a paged list
 * of its items that open audio, article or video detail screens. onCreate reads the album id,
 * stores it in the shared request object and fires the first load. Pull-to-refresh and load-more
 * both go through reqData, and the isLoading flag limits that to one request at a time. Each
 * successful response fills the header and then either creates the list adapter or passes it the
 * new page. It then advances req.pageNum, so the next call fetches the following page.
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
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.AppUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.example.modulecommon.entity.FindAlbumDetailReq
import com.example.modulecommon.entity.FindAlbumDetailRes
import com.example.modulecommon.entity.PraiseInfo
import com.example.modulecommon.utils.StringUtils
import com.jcodecraeer.xrecyclerview.XRecyclerView

/**
 * 会员（VIP）数字专辑详情：专辑头图、名称、简介和专辑内容（音频、文章、视频）列表，分页加载
 */
@Route(path = "/app/AlbumMemeberDetailActivity")
class AlbumMemeberDetailActivity : BaseActivity() {
    var id: String? = null
    /**
     * This one request object is reused for every call; albumid is fixed in onCreate, and pageNum
     * is advanced after each page so it always names the next page to fetch.
     */
    val req = FindAlbumDetailReq()
    /**
     * This is true while a request is in flight; reqData drops calls made during that time, and
     * both response callbacks reset it.
     */
    var isLoading = false
    /**
     * It stays null until the first page arrives; setAdapter creates it once and then reuses it.
     */
    var adapter: NewCommonAdapter<PraiseInfo>? = null
    lateinit var xrv_content: XRecyclerView
    lateinit var header: View
    lateinit var tv_title: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_detail_vip)
        id = intent.getStringExtra("id")
        // Without an album id there is nothing to request, so the screen closes before any view is
        // set up.
        if (StringUtils.isBlank(id)) {
            finish()
            return
        }
        req.albumid = id
        initView()
        reqData()
    }

    private fun initView() {
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        tv_title = findViewById<View>(R.id.tv_title) as TextView
        header = View.inflate(this, R.layout.headview_album_detail_vip, null)
        xrv_content = findViewById<View>(R.id.xrv_content) as XRecyclerView
        xrv_content.layoutManager = LinearLayoutManager(this)
        // The header is added as a row of the XRecyclerView, so it scrolls with the items;
        // setHeader fills it later from the response.
        xrv_content.addHeaderView(header)
        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // An earlier last page may have turned load-more off, so refresh turns it back on
                // before reloading from page 1.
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
        if (isLoading) {
            return
        }
        isLoading = true
        AppContext.instance.getHttpClient().post("https://api.service.example/album/findVIPAlbumDetail.do", FindAlbumDetailRes::class.java, req,
                object : NetWorkListener<FindAlbumDetailRes>(this) {
                    override fun onLoginResponse(res: FindAlbumDetailRes?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        // A missing response or one with a non-zero recode is dropped without a
                        // message, leaving the list and pageNum as they were.
                        if (res == null || res.recode != 0) {
                            return
                        }
                        if (res.albuminfo != null) {
                            setHeader(res)
                        }
                        if (res.page != null && res.page.page != null) {
                            // Here pageNum still holds the page just fetched, so page 1 replaces
                            // the rows and later pages append.
                            setAdapter(res.page.page, req.pageNum > 1)
                            // For example, with totalpagecount 3, pages 1 and 2 leave load-more
                            // on; after page 3 the test 3 < 3 is false, so it turns off, and
                            // pageNum becomes 4.
                            xrv_content.setLoadingMoreEnabled(req.pageNum < res.page.totalpagecount)
                            req.pageNum++
                        }
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        isLoading = false
                        xrv_content.refreshComplete()
                        NetErrorHelper.handleError(this@AlbumMemeberDetailActivity, error, this@AlbumMemeberDetailActivity)
                    }
                })
    }

    private fun setHeader(res: FindAlbumDetailRes) {
        val info = res.albuminfo
        ImageLoader.getInstance().displayImage(info.photo_detail_top, header.findViewById<View>(R.id.iv_album_img) as ImageView, ImageOptions.homeOptions(), this)
        (header.findViewById<View>(R.id.tv_album_name) as TextView).text = info.albumname
        (header.findViewById<View>(R.id.tv_album_desc) as TextView).text = info.summary
        tv_title.text = info.albumname
    }

    private fun setAdapter(infos: MutableList<PraiseInfo>, isAppend: Boolean) {
        // The first page builds the adapter around the received list and attaches it; isAppend
        // only matters on later calls.
        if (adapter == null) {
            adapter = object : NewCommonAdapter<PraiseInfo>(this, infos, R.layout.item_collectvideo3) {
                override fun convert(holder: NewViewHolder, view: View, item: PraiseInfo, position: Int) {
                    view.setOnClickListener { goDetail(item) }
                    ImageLoader.getInstance().displayImage(item.photov, holder.getView(R.id.img_video) as ImageView, ImageOptions.smallOptions(), this@AlbumMemeberDetailActivity)
                    (holder.getView(R.id.vedioName) as TextView).text = item.title
                    (holder.getView(R.id.praiseinfo_tv) as TextView).text = AppUtils.formatCountString(item.praisenum)
                    val tv_date = holder.getView(R.id.tv_date) as TextView
                    when (item.opetype) {
                        // Types 2 and 6 parse duration as a whole number of seconds and show it as
                        // a clock time, but only when it is not blank. Type 3 shows the suggested
                        // read time. Other types leave tv_date as bound.
                        2, 6 -> if (!StringUtils.isBlank(item.duration)) tv_date.text = "时长" + StringUtils.formatSecondsClock(item.duration.toLong())
                        3 -> tv_date.text = item.suggestReadTime
                    }
                    // 会员专辑：试看/试听项标出，其余为会员内容
                    val iv_vip_icon = holder.getView(R.id.iv_vip_icon) as ImageView
                    // The badge is visible by default; it is hidden only for trial items whose
                    // type is neither 2 nor 6.
                    iv_vip_icon.visibility = View.VISIBLE
                    if (item.isTry == 1) {
                        when (item.opetype) {
                            2 -> iv_vip_icon.setImageResource(R.drawable.album_shi_ting)
                            6 -> iv_vip_icon.setImageResource(R.drawable.album_look_at)
                            else -> iv_vip_icon.visibility = View.GONE
                        }
                    } else {
                        iv_vip_icon.setImageResource(R.drawable.album_item_vip)
                    }
                }
            }
            xrv_content.adapter = adapter
        } else if (isAppend) {
            adapter!!.AppendDatas(infos)
        } else {
            adapter!!.setDatas(infos)
        }
    }

    /**
     * Types 2 and 3 start activities directly with the extras audioId and articleid, type 6 goes
     * through the router path with videoId, and any other type does nothing.
     */
    private fun goDetail(info: PraiseInfo) {
        when (info.opetype) {
            2 -> startActivity(Intent(this, AudioDetailActivity::class.java).putExtra("audioId", info.resouceid))
            3 -> startActivity(Intent(this, ReadDetailActivity::class.java).putExtra("articleid", info.resouceid))
            6 -> ARouter.getInstance().build("/app/VideoDetailActivity").withString("videoId", info.resouceid).navigation(this)
        }
    }

    companion object {
        /**
         * The id is stored under the extra key that onCreate reads; with a null context nothing
         * starts.
         */
        fun actionStart(context: Context?, id: String?) {
            val intent = Intent(context, AlbumMemeberDetailActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivity(intent)
        }
    }
}
