/*
 * Shows a paged list of comments for the item whose id is passed as the "id" argument, with a list
 * header that holds a total count and an empty label. onCreateView copies that id into req, builds
 * the list, registers for EventBus events and requests the first page. Pull-to-refresh, load-more
 * and a CommentEvent with rtype 3 all go through reqData, where the isReq flag drops a call while
 * another request is still pending. A successful first page replaces the list and sets the count,
 * later pages are appended, and req.pageNum advances until it reaches the total page count.
 */
package cn.com.dorbedor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.adapter.MasterCommentAdapter
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.model.ActionRankReq
import cn.com.dorbedor.model.FindMasterCommentListRes
import cn.com.dorbedor.model.MasterCommentInfo
import cn.com.dorbedor.model.event.CommentEvent
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2
import cn.com.dorbedor.widget.VerticalSpacingDecoration
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import com.android.volley.VolleyError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MasterCommnetFragment : BaseFragmentKt() {

    companion object{
        /**
         * The id is stored under the "id" key that onCreateView reads, so building the fragment
         * any other way makes arguments!! throw.
         */
        fun newInstance(id :String): MasterCommnetFragment {
            val fragment = MasterCommnetFragment()
            val bundle = Bundle()
            bundle.putSerializable("id",id)
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.xrv_content)
    lateinit var xrv_content : XRecyclerView
    lateinit var adapter: MasterCommentAdapter
    lateinit var tv_comment_num : TextView
    lateinit var tv_empty : TextView
    /**
     * 请求参见
     */
    var req = ActionRankReq(2)
    /**
     * 是否正在请求
     */
    var isReq = false

    private fun initView(){
        ScreenUtils2.injectViewsByAnnotation(this, root)
        xrv_content.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        val space = ScreenUtils2.dpToPx(ctx, 15f)
        xrv_content.addItemDecoration(VerticalSpacingDecoration(0, space))
        // req.rid is already set here, because onCreateView assigns it before it calls initView.
        adapter = MasterCommentAdapter(ArrayList(), ctx,req.rid)
        // The count and empty labels live in this header view, which scrolls with the list, not in
        // root.
        val inflate = View.inflate(ctx, R.layout.header_master_comment_title, null)
        tv_comment_num = inflate.findViewById<TextView>(R.id.tv_comment_num)
        tv_empty = inflate.findViewById<TextView>(R.id.tv_empty)
        xrv_content.addHeaderView(inflate)
        xrv_content.adapter = adapter
        xrv_content.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Going back to page 1 makes the next success replace the list. Load-more keeps
                // req.pageNum, which the last successful page already advanced.
                req.pageNum = 1
                reqData()
            }

            override fun onLoadMore() {
                reqData()
            }

        })
    }

    /**
     * 请求数据
     */
    private fun reqData(){
        // A second call while one is pending is dropped, not queued.
        if (isReq) return
        isReq = true
        val instance = AppContext.instance
        val post = instance.getHttpClient()
        post.post("https://api.service.example/master/findMasterCourseVideoAlbum.do", FindMasterCommentListRes::class.java, req, object : NetWorkListener<FindMasterCommentListRes>(ctx){
            override fun onErrorResponse(error: VolleyError?) {
                // The flag and both indicators are reset so later requests can run. pageNum is not
                // changed, so a retry asks for the same page.
                isReq = false
                xrv_content.refreshComplete()
                xrv_content.loadMoreComplete()
                NetErrorHelper.handleError(ctx, error, this@MasterCommnetFragment)
            }

            override fun onLoginResponse(res: FindMasterCommentListRes?) {
                isReq = false
                xrv_content.refreshComplete()
                xrv_content.loadMoreComplete()
                // The flag and indicators are reset before these early returns, so a null response
                // or null obj still leaves the list usable.
                res?:return
                if(res.recode == 0){
                    res.obj?:return
                    if(res.page?.result != null){
                        if(req.pageNum == 1){
                            setAdapter(res.page.result,false)
                            tv_comment_num.text = "(${res.page.totalcount})"
                        }else{
                            setAdapter(res.page.result,true)
                        }
                        // With totalpagecount 3, pages 1 and 2 move pageNum to 2 and then 3. Page
                        // 3 then matches the total, so setNoMore(true) is called and pageNum stays
                        // at 3.
                        if(req.pageNum == res.page.totalpagecount){
                            xrv_content.setNoMore(true)
                        }else{
                            xrv_content.setNoMore(false)
                            req.pageNum ++
                        }
                    }
                    // This check runs after every successful recode, including the cases where
                    // page.result is null.
                    if(adapter.itemCount == 0)
                        tv_empty.visibility = View.VISIBLE
                    else
                        tv_empty.visibility = View.GONE
                }else{
                    showToast(res.restr)
                }
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ctx falls back to the host activity if it has not been set.
        if (ctx == null) ctx = activity!!
        root = View.inflate(ctx, R.layout.fragment_master_comments, null)
        req.rid = arguments!!.getString("id")
        initView()
        // The fragment registers here and unregisters in onDestroyView, so each view lifetime has
        // one registration.
        EventBus.getDefault().register(this)
        reqData()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: CommentEvent){
        // Only rtype 3 reloads from page 1, and the isReq guard still applies.
        if(event.rtype == 3){
            req.pageNum = 1
            reqData()
        }
    }

    fun setAdapter(infos :ArrayList<MasterCommentInfo>,isApped :Boolean){
        if(isApped){
            adapter.AppendDatas(infos)
        }else{
            adapter.setDatas(infos)
        }
    }


}
