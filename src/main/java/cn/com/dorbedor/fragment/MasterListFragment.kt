/*
 * Shows one master's albums in a paged, pull-to-refresh list and passes the master's info to a
 * listener. newInstance stores the id and listener, and onCreateView copies the id into a shared
 * request, builds the list and sends the first request. Each request posts that same request
 * object. After a successful page its pageNum advances, a refresh resets it to 1, and an isReq
 * flag drops calls while a request is pending.
 */
package cn.com.dorbedor.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.adapter.MasterListAdapter
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.model.ActionRankReq
import cn.com.dorbedor.model.FindMasterAlbumListRes
import cn.com.dorbedor.model.MasterInfo
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2
import cn.com.dorbedor.widget.VerticalSpacingDecoration

import com.android.volley.VolleyError
import com.example.modulecommon.entity.AlbumDetailInfo
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView

import java.util.ArrayList

class MasterListFragment() : BaseFragmentKt() {


    @BindView(R.id.xrv_content)
    lateinit var xrv_content: XRecyclerView
    /**
     * The same object is posted on every request, so its rid and pageNum fields carry state
     * between calls.
     */
    var req = ActionRankReq(1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (ctx == null) {
            ctx = activity!!
        }
        val root = View.inflate(ctx, R.layout.fragment_master_list, null)
        this.root = root
        // The id that newInstance put in the arguments becomes the request's rid, so the fragment
        // must be created through newInstance.
        req.rid=arguments!!.getString("id")
        initView()
        reqData()
        return root
    }

    lateinit var adapter: MasterListAdapter
    var listener: OnLoadDataListener? = null

    private fun initView() {
        ScreenUtils2.injectViewsByAnnotation(this, root)
        xrv_content.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        // One 15dp pixel value serves as the gap between rows and as the header text's left
        // padding.
        var px = ScreenUtils2.dpToPx(ctx, 15f)
        xrv_content.addItemDecoration(VerticalSpacingDecoration(0, px))
        adapter = MasterListAdapter(ArrayList<AlbumDetailInfo>(), ctx)
        val textView = TextView(ctx)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setTextColor(Color.parseColor("#333333"))
        textView.setPadding(px, 0, 0, 0)
        textView.text = "专辑"
        xrv_content.addHeaderView(textView)
        xrv_content.adapter = adapter
        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Going back to page 1 makes the response replace the adapter's data instead of
                // appending to it.
                req.pageNum = 1
                reqData()
            }

            override fun onLoadMore() {
                // Asks for whatever pageNum the last successful response left, which is the next
                // unloaded page.
                reqData()
            }

        })
    }

    var isReq = false

    private fun reqData() {
        // A refresh or load-more that fires while a request is pending is ignored, not queued.
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/master/findMasterCourseVideoAlbum.do",
                FindMasterAlbumListRes::class.java, req,
                object : NetWorkListener<FindMasterAlbumListRes>(ctx) {
                    override fun onErrorResponse(error: VolleyError?) {
                        // The flag and both loading indicators are reset on every outcome, so the
                        // list never stays stuck in a loading state.
                        isReq = false
                        xrv_content.refreshComplete()
                        xrv_content.loadMoreComplete()
                        NetErrorHelper.handleError(ctx, error, this@MasterListFragment)

                    }

                    override fun onLoginResponse(res: FindMasterAlbumListRes?) {
                        isReq = false
                        xrv_content.refreshComplete()
                        xrv_content.loadMoreComplete()
                        if (res == null) return
                        if (res.recode == 0) {
                            if (res.obj == null) return
                            // The listener hears about the master on each successful page, even if
                            // the page has no results. A null obj skips the list update entirely.
                            listener?.OnloadData(res!!.obj)
                            if (res.page == null || res.page.result == null) return
                            if (req.pageNum == 1) setAdapter(res.page.result, false)
                            else setAdapter(res.page.result, true)
                            // With totalpagecount 3, loading page 1 moves pageNum to 2. Loading
                            // page 3 leaves it at 3 and turns off load-more.
                            if (req.pageNum==res.page.totalpagecount){
                                xrv_content.setNoMore(true)
                            }else{
                                xrv_content.setNoMore(false)
                                req.pageNum++
                            }
                        } else {
                            // A nonzero recode shows the server's restr message and leaves the
                            // list and page as they were.
                            showToast(res.restr)
                        }
                    }
                })
    }

    fun setAdapter(infos: ArrayList<AlbumDetailInfo>, isAppend: Boolean) {
        if (isAppend) adapter.AppendDatas(infos)
        else adapter.setDatas(infos)
    }

    interface OnLoadDataListener {
        fun OnloadData(info: MasterInfo)
    }


    companion object {
        fun newInstance(id: String, listener: OnLoadDataListener): MasterListFragment {
            val tasksFragment = MasterListFragment()
            tasksFragment.listener = listener
            var bundle = Bundle()
            // Stored with putSerializable and read back with getString. This works because a
            // String is both Serializable and a string.
            bundle.putSerializable("id", id)
            tasksFragment.arguments = bundle
            return tasksFragment
        }
    }
}
