/*
 * Shows one labelled tab's videos: a header with two sections of up to three featured videos each,
 * above a paged list in an XRecyclerView. Creating the view only inflates the root and reads the
 * tab; LoadData posts a delayed message whose handler runs delayInit, which binds views, builds
 * the adapter, sends the first request and registers on EventBus. reqInit loads the header
 * sections and page one, while reqData loads later pages. Both share req, whose pageNum tracks the
 * next page, and the isReq flag, which lets only one request start at a time. PraiseEvent updates
 * matching list items' collection state and count in place.
 */
package cn.com.dorbedor.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.activity.HomeActivity
import cn.com.dorbedor.activity.VideoDetailActivity
import cn.com.dorbedor.adapter.MainAdapter2
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.FindLableVideoReq
import cn.com.dorbedor.model.FindLableVideoRes
import cn.com.dorbedor.model.LableInfo
import cn.com.dorbedor.model.MainHeaderVideoInfo
import cn.com.dorbedor.model.PraiseEvent
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2
import com.android.volley.VolleyError
import com.example.modulecommon.entity.DailylearningItem
import com.example.modulecommon.utils.StringUtils
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainOtherFragment : BaseFragmentKt(){

    companion object {
        /**
         * Stores the tab under the key "Info", which onCreateView reads back. Its id becomes the
         * request's rid.
         */
        fun newInstance(info: LableInfo): MainOtherFragment {
            val fragment = MainOtherFragment()
            val bundle = Bundle()
            bundle.putSerializable("Info", info)
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.xrv_content)
    lateinit var xrv_content: XRecyclerView
    // Any message triggers the deferred initialisation
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            delayInit()
        }
    }
    var isVisibleView: Boolean = false

    var isFirstLoad = true

    lateinit var layout_reco: View
    lateinit var layout_hot: View

    /**
     * Set true in onCreateView and cleared by delayInit and onDestroyView. delayInit therefore
     * sets up once per created view, and does nothing if the view was destroyed before the delayed
     * message arrived.
     */
    var isInit = false

    /**
     * Guards both request methods; every success and error callback clears it again.
     */
    var isReq: Boolean = false
    lateinit var tabInfo: LableInfo
    lateinit var adapter: MainAdapter2

    /**
     * Shared by both endpoints. rid is set once from the tab, and pageNum is advanced only after a
     * page arrives that is not the last.
     */
    val req = FindLableVideoReq()

    /**
     * Only inflates and reads arguments. xrv_content and adapter stay uninitialised until
     * delayInit runs, so touching them earlier throws UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (ctx == null)
            ctx = HomeActivity.homeActivity
        root = inflater.inflate(R.layout.fragment_main_other,null)
        isInit = true

        // The cast throws if the fragment was not built through newInstance, since a missing
        // argument yields null.
        tabInfo=arguments?.get("Info") as LableInfo
        req.rid = tabInfo.id

        return root
    }

    private fun initUi() {
        // Must run before xrv_content is used, because nothing else in this class assigns that
        // field.
        ScreenUtils2.injectViewsByAnnotation(this,root)

        // The header is kept apart from the list rows; its two sections are stored for
        // setHeaderLayout.
        var header=View.inflate(ctx,R.layout.header_main_other, null)
        layout_reco=header.findViewById(R.id.layout_reco)
        layout_hot=header.findViewById(R.id.layout_hot)

        xrv_content.setLayoutManager(LinearLayoutManager(ctx,LinearLayoutManager.VERTICAL, false))
        // Starts empty; setAdapter fills it once responses arrive.
        adapter= MainAdapter2(ctx,ArrayList<DailylearningItem>())
        xrv_content.addHeaderView(header)
        xrv_content.setAdapter(adapter)
        xrv_content.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // A refresh restarts at page 1 and goes through reqInit, so the header sections
                // reload too.
                req.pageNum = 1
                reqInit()
            }

            override fun onLoadMore() {
               // Fetches whatever page pageNum already points to, as advanced by the previous
               // response.
               reqData()
            }
        })

    }


    /**
     * Paged endpoint. If page or result is null, nothing changes and pageNum stays put, so the
     * next load-more asks for the same page again.
     */
    private fun reqData() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.videoportal.example/tab/findLableVideosPage.do",
            FindLableVideoRes::class.java,
            req,
            object : NetWorkListener<FindLableVideoRes>(ctx) {
                override fun onErrorResponse(error: VolleyError?) {
                    xrv_content.loadMoreComplete()
                    isReq = false
                    NetErrorHelper.handleError(ctx, error, this@MainOtherFragment)
                }

                override fun onLoginResponse(res: FindLableVideoRes) {
                    isReq = false
                    xrv_content.loadMoreComplete()

                    if (res.page != null && res.page.result != null) {
                        // Page 1 replaces the list; any later page is appended.
                        if (req.pageNum == 1) {
                            setAdapter(res.page.result, false)
                        } else {
                            setAdapter(res.page.result, true)
                        }
                        // Example: with totalpagecount 3, reqInit leaves pageNum at 2. This call
                        // fetches page 2 and bumps pageNum to 3. The next call fetches page 3,
                        // matches, and turns off load-more.
                        if (req.pageNum == res.page.totalpagecount) {
                            xrv_content.setNoMore(true)
                        } else {
                            xrv_content.setNoMore(false)
                            req.pageNum++
                        }
                    }
                }
            })
    }

    /**
     * A separate endpoint that returns the two header lists along with the first page.
     */
    private fun reqInit() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.videoportal.example/tab/findLableVideos.do",
            FindLableVideoRes::class.java,
            req,
            object : NetWorkListener<FindLableVideoRes>(ctx) {
                override fun onErrorResponse(error: VolleyError?) {
                    xrv_content.refreshComplete()
                    xrv_content.loadMoreComplete()
                    isReq = false
                    NetErrorHelper.handleError(ctx, error, this@MainOtherFragment)
                }

                override fun onLoginResponse(res: FindLableVideoRes) {
                    isReq = false
                    xrv_content.refreshComplete()
                    xrv_content.loadMoreComplete()
                    // Headers are updated even when the page part is missing.
                    setHeaderLayout(layout_reco,res.recommendVideos)
                    setHeaderLayout(layout_hot,res.hotVideo)

                    if(res.page!=null&&res.page.result !=null) {
                        // Always replaces, since this is the first page after a refresh or initial
                        // load.
                        setAdapter(res.page.result,false)
                        // A totalpagecount of 0 also ends paging, so an empty tab offers no
                        // load-more. Example: total 1 and pageNum 1 also stop here.
                        if (res.page.totalpagecount == req.pageNum||res.page.totalpagecount==0) {
                            xrv_content.setNoMore(true)
                        } else {
                            req.pageNum++
                            xrv_content.setNoMore(false)
                        }
                    }
                }
            })
    }

    override fun LoadData() {
       // Initialisation is deferred by one second through the handler
       handler.sendEmptyMessageDelayed(0,1000)
    }

    /**
     * Called from the handler. If LoadData fires again, the cleared isInit makes this return at
     * once, so views and requests are not set up twice.
     */
    fun delayInit() {
        if (isInit == false) {

            return
        }
        isInit = false
        initUi()
        reqInit()
        // Registration comes after initUi, so onMessageEvent never sees an uninitialised adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    /**
     * The pending delayed message is not removed. Clearing isInit makes it a no-op instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isInit = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * For every item whose rid and rtype match, applies the new praise state only if it differs.
     * The count moves by one, and an unparsable count is taken as 0. Example: collectionnum "12",
     * item state 0, event isPraise 1 gives 13.
     */
    @Subscribe
    fun onMessageEvent(event: PraiseEvent?) {
        if (event == null) {
            return
        }
        if (adapter.infos?.size!! > 0) {
            for (info in adapter.infos) {
                if (event.resId == info.rid && event.type == (info.rtype)) {
                    val isPraising = event.isPraise
                    if (isPraising != info.iscollection) {
                        info.iscollection = isPraising
                        var num = 0
                        try {
                            num = info.collectionnum.toInt()
                        } catch (e: NumberFormatException) {
                        }

                        // Only 1 adds; any other new state subtracts.
                        if (info.iscollection == 1) {
                            num += 1
                        } else {
                            num -= 1
                        }
                        info.collectionnum = num.toString() + ""
                        // Row views are found by tags built from resId plus "iv" or "tv". When no
                        // such view is found, the null-safe calls skip the update and only the
                        // data changes.
                        val iv_video_star = xrv_content.findViewWithTag<ImageView>(event.resId.toString() + "iv")
                        if (info.iscollection == 0) {
                            iv_video_star?.setImageResource(R.drawable.mian_item_collect_icon)
                        } else {
                            iv_video_star?.setImageResource(R.drawable.mian_item_collected_icon)
                        }
                        val tv_num = xrv_content.findViewWithTag<TextView>(event.resId.toString() + "tv")
                        tv_num?.setText(info.collectionnum)
                    }
                }

            }
        }

    }

    /**
     * isApped true appends to the adapter; false replaces its data.
     */
    fun setAdapter(infos: ArrayList<DailylearningItem>,isApped:Boolean){
        if(isApped){
            adapter.AppendDatas(infos)
        }else{
            adapter.setDatas(infos)
        }

    }

    /**
     * Hides the whole section when info is null or has no items. Otherwise it fills up to three
     * slots in order and tags each slot with its item for videoClick. Example: two items show
     * slots 1 and 2 and hide slot 3.
     */
    fun  setHeaderLayout(layout: View, info: MainHeaderVideoInfo?){
        if(info !=null&&info!!.datas.size > 0) {
            layout.setVisibility(View.VISIBLE)
            var title=layout.findViewById<TextView>(R.id.tv_layout_title)
            title.setText(info.title)

            var recoTime1=layout.findViewById<TextView>(R.id.tv_video_time_1)
            var recoTime2=layout.findViewById<TextView>(R.id.tv_video_time_2)
            var recoTime3=layout.findViewById<TextView>(R.id.tv_video_time_3)


            var recoLay1=layout.findViewById<RelativeLayout>(R.id.rl_video_1)
            var recoLay2=layout.findViewById<RelativeLayout>(R.id.rl_video_2)
            var recoLay3=layout.findViewById<RelativeLayout>(R.id.rl_video_3)
            recoLay1.setOnClickListener(videoClick)
            recoLay2.setOnClickListener(videoClick)
            recoLay3.setOnClickListener(videoClick)

            var recoImg1=layout.findViewById<ImageView>(R.id.iv_video_img_1)
            var recoImg2=layout.findViewById<ImageView>(R.id.iv_video_img_2)
            var recoImg3=layout.findViewById<ImageView>(R.id.iv_video_img_3)

            var recoAuthorImg1=layout.findViewById<ImageView>(R.id.iv_video_author_img_1)
            var recoAuthorImg2=layout.findViewById<ImageView>(R.id.iv_video_author_img_2)
            var recoAuthorImg3=layout.findViewById<ImageView>(R.id.iv_video_author_img_3)
            var recoTitle1=layout.findViewById<TextView>(R.id.tv_video_title_1)
            var recoTitle2=layout.findViewById<TextView>(R.id.tv_video_title_2)
            var recoTitle3=layout.findViewById<TextView>(R.id.tv_video_title_3)
            var recoAuthorTitle1=layout.findViewById<TextView>(R.id.tv_video_author_1)
            var recoAuthorTitle2=layout.findViewById<TextView>(R.id.tv_video_author_2)
            var recoAuthorTitle3=layout.findViewById<TextView>(R.id.tv_video_author_3)
            // Slots 2 and 3 below are set visible again explicitly, because an earlier refresh
            // with fewer items may have hidden them.
            recoLay1.setVisibility(View.VISIBLE)
            recoLay1.setTag(info.datas.get(0))
            recoTitle1.setText(info.datas.get(0).title)
            recoAuthorTitle1.setText(info.datas.get(0).columnname)
            recoTime1.setText(StringUtils.formatSecondsClock(info.datas.get(0).duration.toLong()))
            // The first slot's cover goes through loadUrl. Slots 2 and 3 use displayImage with
            // rounded options.
            ImageLoader.getInstance().loadUrl(ctx, info.datas.get(0).image, recoImg1);
            ImageLoader.getInstance().displayImage(info.datas.get(0).columnimg,recoAuthorImg1,ImageOptions.circleFrameSizedOptions(ctx,1f, Color.parseColor("#f2f2f2")),ctx)

            if(info.datas.size>1) {
                recoLay2.setTag(info.datas.get(1))
                recoLay2.setVisibility(View.VISIBLE)
                recoTitle2.setText(info.datas.get(1).title)
                recoAuthorTitle2.setText(info.datas.get(1).columnname)
                recoTime2.setText(StringUtils.formatSecondsClock(info.datas.get(1).duration.toLong()))
                ImageLoader.getInstance().displayImage(info.datas.get(1).columnimg,recoAuthorImg2,ImageOptions.circleFrameSizedOptions(ctx,1f, Color.parseColor("#f2f2f2")),ctx)
                ImageLoader.getInstance().displayImage(info.datas.get(1).image,recoImg2,ImageOptions.roundColorOptions(ctx,5),ctx)

                if(info.datas.size>2){
                    recoLay3.setTag(info.datas.get(2))
                    recoAuthorTitle3.setText(info.datas.get(2).columnname)
                    recoLay3.setVisibility(View.VISIBLE)
                    recoTitle3.setText(info.datas.get(2).title)
                    recoTime3.setText(StringUtils.formatSecondsClock(info.datas.get(2).duration.toLong()))
                    ImageLoader.getInstance().displayImage(info.datas.get(2).columnimg,recoAuthorImg3,ImageOptions.circleFrameSizedOptions(ctx,1f, Color.parseColor("#f2f2f2")),ctx)
                    ImageLoader.getInstance().displayImage(info.datas.get(2).image,recoImg3,ImageOptions.roundColorOptions(ctx,5),ctx)
                }else{
                    recoLay3.setVisibility(View.GONE)
                }
            }else{
                recoLay2.setVisibility(View.GONE)
                recoLay3.setVisibility(View.GONE)
            }

        }else{
            layout.setVisibility(View.GONE)

        }
    }

    /**
     * Reads the item that setHeaderLayout put in the tag. The listener sits on all three slots,
     * but untagged slots are hidden.
     */
    val videoClick = View.OnClickListener { v ->
        var info = v.tag as DailylearningItem
        VideoDetailActivity.actionStart(this.ctx, info.rid)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
