/*
 * Shows paged video search results for a keyword: a launcher logs the keyword and opens the screen
 * with it as an extra, and onCreate seeds a shared SearchReq and sends the first request. Each
 * response either shows a progress and tip panel for failure or no results, or fills the recycler
 * list. Page 1 replaces the list and later pages are appended. One SearchReq instance is changed
 * by new keyword searches, load-more and retry, while isloading and isloadmore decide which UI
 * state a request starts from. Accepted responses also save the keyword to HistoryDB.
 */
package cn.com.dorbedor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.dorbedor.R
import cn.com.dorbedor.adapter.SearchResultAdapter
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.db.HistoryDB
import cn.com.dorbedor.model.SearchHistory
import cn.com.dorbedor.util.AppUtils
import cn.com.dorbedor.util.ScreenUtils2

import com.blankj.utilcode.util.ToastUtils
import com.example.modulecommon.ApiService2
import com.example.modulecommon.api.ApiClient
import com.example.modulecommon.entity.AddLogBody
import com.example.modulecommon.entity.SearchReq
import com.example.modulecommon.entity.SearchRes
import com.example.modulecommon.entity.SearchResultInfo
import com.example.modulecommon.mvp.ApiObserver
import com.renrivex.modulebase.api.RxSchedulers
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import com.umeng.analytics.MobclickAgent
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Views reach the annotated fields through injectViews in initView, so none of those fields may be
 * read before initView runs.
 */
class SearchResultActivity : BaseActivity() {
    @BindView(R.id.et_search)
    lateinit var et_search:EditText

    @BindView(R.id.xrv_content)
    lateinit var xrv_content:XRecyclerView
    @BindView(R.id.tv_search_cancel)
    lateinit var tv_search_cancel: TextView
    @BindView(R.id.iv_search_reset)
    lateinit var iv_search_reset:ImageView

    @BindView(R.id.svProgress_bar)
    lateinit var svProgress_bar: ProgressBar
    @BindView(R.id.svTv_tip)
    lateinit var svTv_tip: TextView
    @BindView(R.id.svProgesss_content)
    lateinit var svProgesss_content: LinearLayout

    lateinit var adapter : SearchResultAdapter
    lateinit var historyDB: HistoryDB
    var isReq = false
    /**
     * Set before a request is sent and cleared in both the error and success callbacks. While it
     * is true, searchVideoReq returns at once, so a search or load-more started during a request
     * is dropped, not queued.
     */
    var isloading = false
    /**
     * False means the next request is a fresh search that hides the list behind the progress
     * panel; true means it pages onto the visible list. A success sets it true, and a new keyword
     * search sets it false again.
     */
    var isloadmore = false

    var key:String = ""

    /**
     * Carries the keyword, page number and page size; after each accepted page, pageNum names the
     * next page to fetch.
     */
    var req = SearchReq()

    private fun initView(){

        injectViews()
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        et_search.setOnEditorActionListener(object:TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Either a hardware Enter key or the keyboard's search action starts a new search;
                // an empty box only shows a toast and consumes the event.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var key = et_search.text.toString()
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入您要查找的视频")
                        return true
                    }

                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(this@SearchResultActivity)

                    // Resetting to page 1 and clearing isloadmore makes the response replace the
                    // adapter's data instead of appending to the previous keyword's results.
                    req.title = key
                    req.pageNum  = 1
                    isloadmore = false
                    searchVideoReq(req)

                } else if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                }

                return false
            }

        })

        tv_search_cancel.setOnClickListener({finish()})

        iv_search_reset.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                et_search.setText("")
            }

        })

        xrv_content.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        // Pull-to-refresh is turned off, so only onLoadMore below does any work.
        xrv_content.setPullRefreshEnabled(false)
        adapter = SearchResultAdapter(this, ArrayList<SearchResultInfo>())
        xrv_content.adapter = adapter
        xrv_content.setLoadingListener(object :XRecyclerView.LoadingListener{
            // Reuses req as the last success left it, whose pageNum already points at the
            // following page.
            override fun onLoadMore() {
                isloadmore = true
                searchVideoReq(req)
            }

            override fun onRefresh() {
            }

        })
    }

    companion object {
        val umengId = "SearchActivity"
        /**
         * Logs the keyword as the pairs "pgac"/"2" and "sword"/key, then opens the screen with the
         * keyword under the "key" extra that onCreate reads.
         */
        fun actionStart(context: Context, key: String) {
            //统计用户搜索的关键字
            val addLogBody = AddLogBody()
            val list = java.util.ArrayList<AddLogBody.DataBean>()
            list.add(AddLogBody.DataBean("pgac", "2"))
            list.add(AddLogBody.DataBean("sword", key))
            addLogBody.list = list

            // Both the result and error handlers are empty, and the activity starts without
            // waiting for this call.
            ApiClient.createEntityService(ApiService2::class.java).addLog(addLogBody)!!
                    .compose(RxSchedulers.ioToMain<Any>())!!
                    .subscribe({ }, { })
            context.startActivity(Intent(context, SearchResultActivity::class.java)
                    .putExtra("key", key))
        }
    }

    /**
     * Makes the tip text a retry button: a tap shows the spinner again and resends req unchanged,
     * so the same keyword and page are requested.
     */
    private fun reTry() {
        AppUtils.hideView(svProgress_bar)
        svTv_tip.setText("加载失败，点击重试！")
        svTv_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AppUtils.showView(svProgress_bar)
                svTv_tip.setText("正在加载…")
                searchVideoReq(req)
            }
        })
    }

    private fun searchVideoReq(req: SearchReq) {
        if (isloading){
            return
        }
        // Only a fresh search hides the list and shows the loading panel; load-more keeps the list
        // on screen.
        if (!isloadmore) {
            xrv_content.visibility = View.GONE
            svProgesss_content.visibility = View.VISIBLE
            svTv_tip.setText("正在加载...")
        }

        isloading = true
        ApiClient.createEntityService(ApiService2::class.java)
                .searchVideo(req)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object :ApiObserver<SearchRes>(){

                    // Clearing isloading first lets a retry tap or a new search go through; the
                    // panel is then shown with the spinner hidden and passed to reTry.
                    override fun catchApiException(code: Int, errorMsg: String) {

                        isloading = false
                        if (!TextUtils.isEmpty(errorMsg)){
                            ToastUtils.showLong(errorMsg)
                        }

                        svProgesss_content.visibility = View.VISIBLE
                        AppUtils.hideView(svProgress_bar)
                        svTv_tip.setText("搜索失败！")
                        reTry()
                    }

                    override fun onNext(res: SearchRes) {
                        isloading = false
                        // Both resets run before any branch, so the recycler's loading state is
                        // ended whatever the response holds.
                        xrv_content.refreshComplete()//下拉刷新
                        xrv_content.loadMoreComplete()//上拉刷新

                        // A missing page, a nonzero recode or a null result list all lead to the
                        // no-match state, which hides the list even if it already has items.
                        if ((res.page != null) && (res.recode == 0) && (res.page.result != null)) {
                        } else {
                            xrv_content.visibility = View.GONE
                            svProgesss_content.visibility = View.VISIBLE
                            AppUtils.hideView(svProgress_bar)
                            (svProgesss_content.findViewById<View>(R.id.svTv_tip) as TextView).setText("没有您要找的视频！")
                            return

                        }

                        // An empty page counts as no results only when nothing is listed yet; an
                        // empty later page goes to the else branch and appends nothing.
                        if ((adapter == null || adapter.itemCount == 0) && (res.page!!.result!!.size == 0)) {
                            xrv_content.visibility = View.GONE
                            svProgesss_content.visibility = View.VISIBLE
                            AppUtils.hideView(svProgress_bar)
                            svTv_tip.setText("没有您要找的视频！")
                            return
                        } else {
                            // History is written on every accepted response, including each
                            // load-more page, using the current req.title.
                            val searchHistory = SearchHistory(req.title, 1)
                            historyDB.saveHistory(searchHistory)

                            svProgesss_content.visibility = View.GONE
                            xrv_content.visibility = View.VISIBLE
                            // Example: the first response has pageNum 1 and replaces the list;
                            // pageNum then becomes 2, so the next load-more response is appended.
                            if (req.pageNum == 1) {
                                setAdapter(res.page!!.result!!, false)
                            } else {
                                setAdapter(res.page!!.result!!, true)
                            }

                            // With totalpagecount 3, load-more stays enabled after pages 1 and 2
                            // and is turned off when page 3 arrives, leaving pageNum at 4.
                            if (req.pageNum == res.page!!.totalpagecount) {
                                xrv_content.setLoadingMoreEnabled(false)
                            } else {
                                xrv_content.setLoadingMoreEnabled(true)
                            }

                            isloadmore = true
                            req.pageNum += 1
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppFullScreenTheme)
        setContentView(R.layout.activity_seacrh_result)
        ScreenUtils2.adjustStatusBarAndBackground(this)
        initView()
        // historyDB is assigned after initView, and its only use is inside the asynchronous
        // success callback of the request started below.
        historyDB = HistoryDB.getInstance(this)
        key = intent.getStringExtra("key")
        et_search.setText(key)
        et_search.setSelection(key.length)
        // The first request starts at page 1 with 10 items per page, using the keyword from the
        // launching intent.
        req.pageNum = 1
        req.pageSize = 10
        req.title = key

        searchVideoReq(req)
    }

    override fun onResume() {
        super.onResume()
        // The page-show event uses the umengId declared on SearchNewActivity.
        MobclickAgent.onEvent(this, SearchNewActivity.umengId, "pageshow")
    }

    /**
     * isappend chooses between AppendDatas for later pages and setDatas, which replaces the list
     * for page 1.
     */
    private fun setAdapter(result: List<SearchResultInfo>, isappend:Boolean) {
        if(isappend){
            adapter.AppendDatas(result)
        }else {
            adapter.setDatas(result)
        }
    }
}
