/*
 * Shows a paged list of video columns in a pull-to-refresh, load-more RecyclerView, with a search
 * label that opens the search screen. onCreateView inflates the layout, and initView binds the
 * annotated views and sets up the adapter, spacing and loading callbacks. reqList then posts the
 * shared req for the current page. The isReq flag lets only one request run at a time and is
 * cleared in both response callbacks. A page-1 response replaces the adapter data, later pages are
 * appended, and req.pageNum advances until the last page is reached.
 */
package cn.com.dorbedor.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.activity.HomeActivity
import cn.com.dorbedor.activity.SearchNewActivity
import cn.com.dorbedor.adapter.HomeColumnsAdapter
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.model.BaseReq
import cn.com.dorbedor.model.ColumnDataInfo
import cn.com.dorbedor.model.FindVideoColumnPageRes
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2

import com.android.volley.VolleyError
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView

class HomeThirdFragmentKt : BaseFragmentKt() {

    @BindView(R.id.xrv_content)
    lateinit var xrv_content: XRecyclerView

    @BindView(R.id.tv_main_search)
    lateinit var tv_main_search: TextView
    /**
     * Holds the paging state sent with each request; pageNum is reset to 1 on refresh and advanced
     * after each page that is not the last.
     */
    var req: BaseReq = BaseReq()
    lateinit var adapter : HomeColumnsAdapter;


    private fun initView() {
        ScreenUtils2.injectViewsByAnnotation(this, root);
        req.pageNum = 1
        (findViewById(R.id.tv_main_search) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SearchNewActivity.actionStart(ctx)
            }
        })
        xrv_content.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        adapter = HomeColumnsAdapter(ctx, ArrayList())
        xrv_content.adapter = adapter
        // Position 0 gets no spacing, position 1 gets 10dp above it, and every position from 1 on
        // gets 15dp below. For example, items 1 and 2 end up 15dp apart.
        xrv_content.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, i: Int, parent: RecyclerView) {
                if (i >= 1) {
                    if (i == 1) {
                        outRect.top = ScreenUtils2.dpToPx(ctx, 10f)
                    }
                    outRect.bottom = ScreenUtils2.dpToPx(ctx, 15f)
                }
            }
        })
        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                reqList()
            }

            override fun onRefresh() {
                req.pageNum = 1;
                reqList()
            }
        })
    }

    fun isReq() = isReq

    private var isReq:Boolean = false

    private fun reqList() {
        // Drops the call while a request is pending, so a load-more fired during a refresh cannot
        // fetch a page twice.
        if (isReq()) {

            return
        } else {
            isReq = true
        }

        AppContext.instance.getHttpClient().post("https://api.sample-host.example/tab/findVideoColumnPage.do", FindVideoColumnPageRes::class.java, req, object : NetWorkListener<FindVideoColumnPageRes>(ctx) {
            // Clearing the flag lets a later refresh or load-more retry; pageNum is left
            // unchanged, so the retry asks for the same page.
            override fun onErrorResponse(w: VolleyError?) {
                xrv_content.refreshComplete()
                setReq(false)
                NetErrorHelper.handleError(this@HomeThirdFragmentKt.ctx, w, this@HomeThirdFragmentKt)
            }

            override fun onLoginResponse(res: FindVideoColumnPageRes?) {
                xrv_content.refreshComplete()
                xrv_content.loadMoreComplete()
                setReq(false)
                if (res != null) {
                    if (res.page != null && res.page.result != null) {
                        // Page 1, from the first load or a refresh, replaces the list; any later
                        // page is appended.
                        if (req.pageNum == 1) {
                            setAdapter(res.page.result, false)
                        } else {
                            setAdapter(res.page.result, true)
                        }
                        // Example: with totalpagecount 3, loading page 1 leaves pageNum at 2.
                        // After page 3 loads, no more loading is offered and pageNum stays 3 until
                        // a refresh resets it.
                        if (req.pageNum == res.page.totalpagecount) {
                            xrv_content.setNoMore(true)
                        } else {
                            xrv_content.setNoMore(false)
                            req.pageNum++
                        }
                        return
                    } else {
                        // A response without page data shows the server's restr message instead.
                        showToast(res.restr)
                        return
                    }
                }
                showToast("数据出错")
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to the static HomeActivity instance when no context has been set.
        if (ctx == null) ctx = HomeActivity.homeActivity
        root = inflater!!.inflate(R.layout.fragment_home_thrid, null)
        // initView must run first, because the response callbacks use xrv_content and adapter,
        // which it sets up.
        initView();
        reqList()
        return root
    }

    companion object {
        var umengId = "columnFragment";
    }

    private fun setAdapter(result: ArrayList<ColumnDataInfo>, isAppend: Boolean) {
        if (isAppend)
            adapter.AppendDatas(result)
        else
            adapter.setDatas(result)
    }

    /**
     * Called from the response callbacks to release the single-request guard.
     */
    public fun setReq(req: Boolean) {
        this.isReq = req;
    }

}
