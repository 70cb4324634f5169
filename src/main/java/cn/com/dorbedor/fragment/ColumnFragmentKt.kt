/*
 * Shows a paged vertical list of recommended video columns that are fetched by POST one page at a
 * time. onCreateView inflates the layout, initView binds the annotated views and wires up the
 * list, and reqList then requests the first page. The shared req.pageNum and isReq fields tie the
 * pulls together: refresh restarts at page 1, load-more reuses the current page number, and each
 * successful response replaces or appends items and then moves the page on. isReq blocks
 * overlapping requests until a response or an error arrives.
 */
package cn.com.dorbedor.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.activity.SearchNewActivity
import cn.com.dorbedor.adapter.HomeColumnsAdapter
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.model.BaseReq
import cn.com.dorbedor.model.ColumnDataInfo
import cn.com.dorbedor.model.FindVideoColumnPageRes
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2

import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import com.renrivex.modulevip.R

import com.android.volley.VolleyError

import java.util.ArrayList

class ColumnFragmentKt : BaseFragmentKt() {
    @BindView(R.id.back_new)
    lateinit var back_new: ImageView

    @BindView(cn.com.dorbedor.R.id.tv_main_search)
    lateinit var tv_main_search: TextView

    @BindView(value = R.id.xrv_content)
    lateinit var xrv_content: XRecyclerView

    lateinit var adapter: HomeColumnsAdapter

    @BindView(R.id.tv_title_name)
    lateinit var tv_title_name: TextView
    var req = BaseReq()
    /**
     * Set just before a request is posted and cleared in both callbacks, so pulls made while a
     * request is in flight are ignored.
     */
    var isReq = false


    /**
     * onCreateView assigns root before calling this, because the annotated fields are bound from
     * that view.
     */
    private fun initView() {
        //初始化注解
        ScreenUtils2.injectViewsByAnnotation(this, root)
        tv_title_name.setText("推荐栏目")
        back_new.setOnClickListener {
            ctx?.finish()
        }
        req.pageNum = 1

        (findViewById(cn.com.dorbedor.R.id.tv_main_search) as TextView).setOnClickListener {
            SearchNewActivity.actionStart(ctx)
        }

        xrv_content.setLayoutManager(LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false))
        adapter = HomeColumnsAdapter(ctx, ArrayList())
        xrv_content.setAdapter(adapter)

        xrv_content.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                position: Int,
                parent: RecyclerView
            ) {
                // Position 0 gets no offsets, position 1 gets 10dp above and 15dp below, and
                // positions 2 and up get only 15dp below.
                if (position >= 1) {
                    if (position == 1)
                        outRect.top = ScreenUtils2.dpToPx(ctx, 10f)
                    outRect.bottom = ScreenUtils2.dpToPx(ctx, 15f)
                }

            }
        })

        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Load-more does not reset the page, because a successful response has already
                // moved pageNum on to the next page to fetch.
                req.pageNum = 1
                reqList()
            }

            override fun onLoadMore() {
                reqList()
            }
        })

    }

    /**
     * 请求推荐专栏
     */
    private fun reqList() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient()
            .post("https://api.videoapp.example/tab/findVideoColumnPage.do",
                FindVideoColumnPageRes::class.java,
                req,
                object : NetWorkListener<FindVideoColumnPageRes>(ctx) {
                    override fun onErrorResponse(error: VolleyError?) {
                        xrv_content.refreshComplete()
                        // Clearing the flag lets the next pull retry with the same pageNum, which
                        // is left unchanged on error.
                        isReq = false
                        NetErrorHelper.handleError(ctx, error, this@ColumnFragmentKt)
                    }

                    override fun onLoginResponse(res: FindVideoColumnPageRes?) {
                        xrv_content.refreshComplete()
                        xrv_content.loadMoreComplete()
                        isReq = false
                        if (null != res) {
                            if (null != res!!.page && null != res!!.page!!.result) {
                                // Page 1 replaces the list, so a refresh drops old items, and
                                // later pages are appended.
                                if (req.pageNum == 1) {
                                    setAdapter(res!!.page!!.result, false)

                                } else {
                                    setAdapter(res!!.page!!.result, true)
                                }

                                // With totalpagecount 3, pages 1 and 2 advance pageNum to 2 and
                                // then 3. Page 3 matches the count, so no-more is set and pageNum
                                // stays at 3. Only exact equality stops paging.
                                if (req.pageNum == res!!.page!!.totalpagecount) {
                                    xrv_content.setNoMore(true)
                                } else {
                                    xrv_content.setNoMore(false)
                                    req.pageNum = req.pageNum + 1
                                }
                            } else {
                                // If the page or its result is missing, the server's message is
                                // shown and the list and pageNum stay as they were.
                                showToast(res!!.restr)
                            }
                        } else {
                            showToast("数据出错")
                        }
                    }
                })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Takes the hosting activity as ctx when none is set yet, because initView and reqList
        // both use ctx.
        if (null == ctx) {
            ctx = activity!!
        }

        root = inflater.inflate(cn.com.dorbedor.R.layout.fragment_home_thrid, null)
        initView()
        reqList()

        return root
    }

    /**
     * Chooses between the adapter's replace and append calls, based on the flag passed by the
     * response handler.
     */
    private fun setAdapter(
        information: java.util.ArrayList<ColumnDataInfo>,
        isAppend: Boolean
    ) {
        if (isAppend) {
            adapter.AppendDatas(information)
        } else {
            adapter.setDatas(information)
        }
    }

    companion object {
        var umengId = "columnFragment"
    }
}
