/*
 * Shows a paged list of topic items for one "rid", fetched by POST and shown in a vertical
 * RecyclerView. onCreateView builds the list, sends the first request and registers for EventBus
 * events; scrolling to the last item requests the next page. Page 1 replaces the list and later
 * pages are appended, with isReq allowing one request at a time and req.pageNum moving forward
 * after each page that is not the last. Follow, praise and login events patch the adapter's items
 * in place, and a host can watch loading and scrolling through OnDataLoadingListener.
 */
package cn.com.dorbedor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.adapter.NewSubjectItemAdapter
import cn.com.dorbedor.model.ActionDynamicRes
import cn.com.dorbedor.model.ActionRankReq
import cn.com.dorbedor.model.GuanzhuEvent
import cn.com.dorbedor.model.RefreshUserInfoEvent
import cn.com.dorbedor.model.TopicItemInfo
import cn.com.dorbedor.model.TopicPraiseEvent
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import com.android.volley.VolleyError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.example.modulecommon.utils.LoginUtils

class ActionDynamicFragment : BaseFragmentKt() {

    /**
     * One request object is reused for every call: pageNum is the page the next reqData fetches,
     * and rid is filled in initUi.
     */
    val req: ActionRankReq = ActionRankReq(2)
    lateinit var xrv_content: RecyclerView

    /**
     * Set true once the page just loaded equals totalpagecount; while true, scrolling does not
     * trigger loads.
     */
    internal var isNoMore: Boolean = false//判断是否是最后一页
    /**
     * Set before posting and cleared in both callbacks; reqData returns at once while it is true,
     * so a call made during a load is dropped.
     */
    var isReq: Boolean = false//判断那分类列表是否正在请求
    /**
     * Login state seen at creation and after each RefreshUserInfoEvent; comparing it with the
     * current state shows whether the user logged in or out.
     */
    var isLogin = false

    lateinit var adapter: NewSubjectItemAdapter
    lateinit var layoutManager: LinearLayoutManager
    private var rl_disc_tab_out: RelativeLayout? = null

    var listener: OnDataLoadingListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment is not attached to an activity.
        ctx = activity!!
        root = View.inflate(ctx, R.layout.fragment_action_dynamic, null)
        initUi()
        reqData()
        isLogin = LoginUtils.isLoggedIn()
        EventBus.getDefault().register(this)
        return root
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun initUi() {
        // Requires a "rid" string argument, as newInstance supplies; without it the !! or the cast
        // throws.
        req.rid = arguments!!.get("rid") as String

        xrv_content = findViewById(R.id.xrv_content)

        //设置布局管理器为一个垂直滚动展示RecyclerView
        layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        xrv_content.setLayoutManager(layoutManager)
        //创建适配器，并且设置
        adapter = NewSubjectItemAdapter(ctx, ArrayList(), false, true,true)
        xrv_content.setAdapter(adapter)

        xrv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (isReq || isNoMore)
                    return
                //判断是否显示到了最后一条
                val lastItem = layoutManager.findLastVisibleItemPosition()
                val childCount = layoutManager.getChildCount()
                val itemCount = layoutManager.getItemCount()
                // Loads more when the last visible position is the final item, e.g. 20 items with
                // position 19 visible; it is checked only when the scroll state changes.
                if (childCount > 0 && lastItem >= itemCount - 1 && itemCount >= childCount - 1) {
                    //需要获取下一页数据
                    if (!isNoMore) {
                        onLoadMore()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (listener != null)
                    // Forwards every scroll to the host, for example to move a header.
                    listener!!.onScrolled(recyclerView, dx, dy)
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun onLoadMore() {
        reqData()
    }

    fun onRefresh() {
        // Going back to page 1 makes the response replace the list instead of appending to it.
        req.pageNum = 1
        reqData()
    }

    fun reqData() {
        if (isReq) {
            return
        }
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.app-server.example/subject/findSubjectDetail.do",
            ActionDynamicRes::class.java, req,
            object : NetWorkListener<ActionDynamicRes>(ctx) {

                override fun onLoginResponse(actionDynamicRes: ActionDynamicRes?) {
                    isReq = false
                    if (listener != null)
                        listener!!.onRefreshEnd()
                    // A recode of 0 marks a successful reply; anything else, or a null reply,
                    // shows restr as a toast.
                    if (actionDynamicRes != null && actionDynamicRes.recode === 0) {
                        //代表返回数据正常
                        val page = actionDynamicRes.page
                        if (page != null && page.result != null) {
                            if (req!!.pageNum == 1) {
                                setAdapter(page.result, false)
                            } else {
                                setAdapter(page.result, true)
                            }
                            // With totalpagecount 3, loading page 3 sets isNoMore and leaves
                            // pageNum at 3; after pages 1 or 2, pageNum goes up by one for the
                            // next call.
                            if (req!!.pageNum == page.totalpagecount) {
                                //代表这是最后一页
                                isNoMore = true
                            } else {
                                isNoMore = false
                                req!!.pageNum++
                            }
                        }
                    } else {
                        //代表返回数据异常
                        showToast(actionDynamicRes?.restr)
                    }
                }

                // Frees isReq so a later scroll or refresh can retry; pageNum is unchanged, so the
                // same page is asked for again.
                override fun onErrorResponse(error: VolleyError?) {
                    if (listener != null)
                        listener!!.onRefreshEnd()
                    isReq = false
                    NetErrorHelper.handleError(ctx, error, this@ActionDynamicFragment)
                }
            })
    }

    /**
     * Updates the follow state of every listed item by that user; follower and userid must be
     * non-null or !! throws.
     */
    @Subscribe
    fun onMessageEvent(event: GuanzhuEvent?) {
        if (event != null) {
            val follower = event.item?.follower
            val userid = event.item?.userid
            setAtt(follower!!, userid!!)
        }
    }

    @Subscribe
    fun onMessageEvent(event: RefreshUserInfoEvent?) {
        if (event != null && event.isSuccess) {
            if (!this.isLogin && LoginUtils.isLoggedIn()) {
                req.pageNum = 1
                reqData()
            } else if (this.isLogin && !LoginUtils.isLoggedIn()) {
                adapter.notifyDataSetChanged()
            }
            this.isLogin = LoginUtils.isLoggedIn()
        }
    }

    @Subscribe
    fun onMessageEvent(event: TopicPraiseEvent?) {
        if (event != null) {
            val praisenum = event.praisenum
            val topicid = event.topicid

            setPraise(praisenum, topicid)
        }
    }

    fun setAdapter(infos: ArrayList<TopicItemInfo>, isApped: Boolean) {
        if (isApped) {
            adapter.AppendDatas(infos)
            adapter.notifyDataSetChanged()
        } else {
            adapter.setDatas(infos)
        }
    }

    /**
     * When logged in, only items whose userid matches are set to "1" or "0"; when logged out,
     * every item is set to "0" whatever its id.
     */
    fun setAtt(isFocus: Boolean, id: String) {
        val infos = adapter.datas

        for (item in infos!!) {
            if (LoginUtils.isLoggedIn()) {
                if (item.userid == id) {
                    if (isFocus) {
                        item.isattention = "1"
                    } else {
                        item.isattention = "0"
                    }
                }
            } else {
                item.isattention = "0"
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets praisenum on each item whose id matches, then redraws the whole list.
     */
    fun setPraise(praisenum: Int, id: String) {
        val infos = adapter.datas

        for (item in infos!!) {
            if (item.id == id) {
                item.praisenum = praisenum
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Callbacks for a host: onRefreshEnd runs when any request finishes, whether it succeeds or
     * fails.
     */
    interface OnDataLoadingListener {
        fun onRefreshEnd()

        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
    }

    companion object {

        /**
         * Stores rid in the arguments, where initUi reads it back.
         */
        fun newInstance(rid: String): ActionDynamicFragment {
            val fragment = ActionDynamicFragment()
            val args = Bundle()
            args.putString("rid", rid)
            fragment.arguments = args
            return fragment
        }
    }


}
