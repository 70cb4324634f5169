/*
 * Shows a list of videos for the user's city. On the first load it builds the list and its header,
 * checks the location permissions, works out a city and then fetches that city's videos page by
 * page. Control runs LoadData, initUi, isAuthority, address, then initData or the saved-city
 * fallback, and finally reqInit. Pull-to-refresh calls reqInit again and load-more calls reqData.
 * All requests share the req object (city in rid, next page in pageNum) and the isReq flag, so
 * only one request runs at a time. reqInit also fills the two header sections. Collection events
 * from EventBus update the list items and any matching views on screen.
 */
package cn.com.dorbedor.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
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
import cn.com.dorbedor.model.MainHeaderVideoInfo
import cn.com.dorbedor.model.PraiseEvent
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.AddressLocationManager
import cn.com.dorbedor.util.PermissionUtil
import cn.com.dorbedor.util.ScreenUtils2
import com.example.modulecommon.entity.DailylearningItem
import com.example.modulecommon.utils.StringUtils
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView
import com.android.volley.VolleyError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Also receives runtime-permission results; request code 2 is the only one it handles.
 */
class MainLocalFragment : BaseFragmentKt(), ActivityCompat.OnRequestPermissionsResultCallback {
    companion object {
        fun newInstance(): MainLocalFragment = MainLocalFragment()
    }
    @BindView(R.id.ll_location)
    lateinit var ll_location: LinearLayout
    @BindView(R.id.tv_location_msg)
    lateinit var tv_location_msg: TextView
    @BindView(R.id.xrv_content)
    lateinit var xrv_content: XRecyclerView
    /**
     * Assigned in initUi. onMessageEvent reads it, and LoadData registers for events only after
     * initUi, so it is set by then.
     */
    lateinit var adapter: MainAdapter2
    /**
     * True while a request is in flight. reqInit and reqData return at once while it is set, and
     * every response or error path clears it.
     */
    var isReq = false
    /**
     * Header sections found in initUi and filled by setHeaderLayout from the reqInit response.
     */
    lateinit var layout_hot: View
    lateinit var layout_reco: View
    var permissionUtil: PermissionUtil? = null
    /**
     * Shared singleton. Its city and locationListener are read and replaced by address.
     */
    var addressManager = AddressLocationManager.getInstance()
    /**
     * One request object reused for every call. rid holds the city, and pageNum holds the next
     * page to ask for, which is 1 after a reset.
     */
    val req = FindLableVideoReq()
    /**
     * Lets LoadData initialise only once per created view. onCreateView sets it to true and
     * LoadData clears it.
     */
    var isInit = true
    var localpermission = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * If a city is already known it shows the list and calls initData directly. Otherwise it
     * installs a one-shot listener and starts locating, and the same steps run when locating ends.
     */
    private fun address() {
        tv_location_msg.text = "开始定位"
        if (!StringUtils.isBlank(addressManager.city)) {
            tv_location_msg.text = addressManager.city
            xrv_content.visibility = View.VISIBLE
            initData()
        } else {

            // Replaces any earlier listener, so only the latest address call reacts when locating
            // ends.
            addressManager.locationListener = object : AddressLocationManager.LocationListener {
                override fun OnLocationEnd() {
                    if (!StringUtils.isBlank(addressManager.city)) {
                        tv_location_msg.text = addressManager.city
                        xrv_content.visibility = View.VISIBLE
                        initData()
                    } else {
                        tv_location_msg.text = "定位失败"
                        // fall back to the last saved city
                        val city = HomeActivity.homeActivity.sp_config.getString("city", "")
                        if (!StringUtils.isBlank(city)) {
                            req.rid = city
                            req.pageNum = 1
                            xrv_content.visibility = View.VISIBLE
                            HomeActivity.homeActivity.sp_config.edit().putString("city", city).apply()
                            // pageNum was set to 1 above, so reqInit loads the first page and the
                            // headers for the saved city.
                            reqInit()
                        }
                    }
                }
            }
            addressManager.locationClient.startLocation()
        }
    }

    private fun initUi() {
        // Must run first: it fills ll_location, tv_location_msg and xrv_content from root, which
        // onCreateView inflated.
        ScreenUtils2.injectViewsByAnnotation(this, root)
        val header = View.inflate(ctx, R.layout.header_main_other, null)
        layout_reco = header.findViewById(R.id.layout_reco)
        layout_hot = header.findViewById(R.id.layout_hot)
        // Tapping the location bar runs the whole permission, location and load sequence again.
        ll_location.setOnClickListener(View.OnClickListener {
            isAuthority()
        })
        xrv_content.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        adapter = MainAdapter2(ctx, ArrayList<DailylearningItem>())
        xrv_content.addHeaderView(header)
        xrv_content.adapter = adapter

        xrv_content.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh restarts from page 1, so reqInit replaces the list rather than
                // appending to it.
                req.pageNum = 1
                reqInit()
            }

            // Load-more uses reqData, which appends the page that pageNum currently points to.
            override fun onLoadMore() {
                reqData()
            }
        })
    }

    /**
     * Hides the list until address finds a city and shows it again. From Android M on, location is
     * a runtime permission, checked through a PermissionUtil subclass. Below M it is granted at
     * install, so address runs at once.
     */
    private fun isAuthority() {
        xrv_content.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            object : PermissionUtil(ctx!!, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {

                /**
                 * If the check fails it shows the no-permission text and asks for the permissions;
                 * the answer arrives in handleRequestPermissionsResult.
                 */
                override fun handleCheckPermissions(util: PermissionUtil?, granted: Boolean) {
                    if (!granted) {
                        tv_location_msg.setText("没有权限")
                        util!!.requestPermissions()
                    } else {
                        address()
                    }

                }

                override fun handleRequestPermissionsResult(granted: Boolean) {
                    if (granted) {
                        address()
                    } else {
                        tv_location_msg.setText("没有权限")
                    }

                }

                override fun onCheckPermissions(granted: Boolean) {
                    if (!granted) {
                        tv_location_msg.setText("没有权限")
                    }
                }
            }
        } else {
            address()
        }
    }

    /**
     * Fetches the next page for the paged list and appends it, or replaces the list if pageNum is
     * 1.
     */
    private fun reqData() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.wokanjian.com.cn/tab/findLocalVideosPage.do", FindLableVideoRes::class.java, req, object : NetWorkListener<FindLableVideoRes>(ctx) {
            override fun onErrorResponse(error: VolleyError?) {
                xrv_content.loadMoreComplete()
                isReq = false
                NetErrorHelper.handleError(ctx, error, this@MainLocalFragment)
            }

            override fun onLoginResponse(res: FindLableVideoRes) {
                isReq = false
                xrv_content.loadMoreComplete()
                // With no page in the response, pageNum stays the same, so the next load-more asks
                // for the same page again.
                if (res.page == null || res.page.result == null) return
                if (req.pageNum == 1) {
                    setAdapter(res.page.result, false)
                } else {
                    setAdapter(res.page.result, true)
                }
                // Example: if totalpagecount is 3 and page 3 was just loaded, no-more is set.
                // After page 2, pageNum becomes 3 instead, so the next load-more asks for page 3.
                if (req.pageNum == res.page.totalpagecount) {
                    xrv_content.setNoMore(true)
                } else {
                    xrv_content.setNoMore(false)
                    req.pageNum++
                }
            }
        })

    }

    /**
     * Loads the first page together with the two header sections. It is used after locating, on
     * fallback and on pull-to-refresh.
     */
    private fun reqInit() {
        if (isReq) return
        isReq = true
        AppContext.instance.getHttpClient().post("https://api.wokanjian.com.cn/tab/findLocalVideos.do", FindLableVideoRes::class.java, req, object : NetWorkListener<FindLableVideoRes>(ctx) {
            override fun onErrorResponse(error: VolleyError?) {
                xrv_content.refreshComplete()
                xrv_content.loadMoreComplete()
                isReq = false
                NetErrorHelper.handleError(ctx, error, this@MainLocalFragment)
            }

            override fun onLoginResponse(res: FindLableVideoRes) {
                isReq = false
                xrv_content.refreshComplete()
                xrv_content.loadMoreComplete()
                // The headers are filled before the page checks, so they update even when the
                // response has no page.
                setHeaderLayout(layout_reco, res.recommendVideos)
                setHeaderLayout(layout_hot, res.hotVideo)
                if (res.page == null) return
                if (res.page.result == null) return
                setAdapter(res.page.result, false)
                // Example: pageNum 1 and totalpagecount 1 turns on no-more. With totalpagecount 4,
                // pageNum becomes 2 and the next load-more requests page 2.
                if (res.page.totalpagecount == req.pageNum) {
                    xrv_content.setNoMore(true)
                } else {
                    req.pageNum++
                    xrv_content.setNoMore(false)
                }

            }
        })

    }

    /**
     * Runs once per view. Because onCreateView sets isInit back to true, a recreated view sets up
     * its UI and location again.
     */
    override fun LoadData() {
        if (!isInit) return
        isInit = false
        initUi()
        isAuthority()
        // EventBus refuses a second registration of the same subscriber, so the check keeps repeat
        // loads from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Returns without a request when no city is known or when rid already equals the located city.
     * Otherwise it resets to page 1 and reloads.
     */
    fun initData() {
        if (TextUtils.equals(req.rid, addressManager.city) ||
                StringUtils.isBlank(addressManager.city)) return
        // Every occurrence of that character is removed from the city name before it goes into
        // rid.
        req.rid = addressManager.city.replace("市", "")
        req.pageNum = 1
        // Stores the full, unstripped name under the key that the location-failure fallback in
        // address reads.
        HomeActivity.homeActivity.sp_config.edit().putString("city", addressManager.city).apply()
        reqInit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When no context is set yet, the static home activity is used as ctx.
        if (ctx == null) ctx = HomeActivity.homeActivity
        // initUi injects the view fields from this root.
        root = inflater.inflate(R.layout.fragment_main_local, null)
        isInit = true
        return root
    }

    override fun onDestroyView() {
        isInit = false
        super.onDestroyView()
    }

    /**
     * Keeps the collection state of list items in step with changes made elsewhere.
     */
    @Subscribe
    fun onMessageEvent(event: PraiseEvent?) {
        if (event == null) return
        // Only items whose rid and rtype both match the event are touched.
        if (adapter.infos.size > 0) {
            adapter.infos.filter {
                event.resId == it.rid && event.type == it.rtype
            }.forEach {
                // Nothing changes when the state already matches, so a repeated event does not
                // change the count twice.
                if (event.isPraise != it.iscollection) {
                    it.iscollection = event.isPraise
                    var collectNum = 0
                    try {
                        // A count that is not a number is treated as 0. Example: "12" with
                        // isPraise 1 becomes "13", and with 0 it becomes "11".
                        collectNum = Integer.parseInt(it.collectionnum)
                    } catch (e: NumberFormatException) {
                    }

                    if (it.iscollection == 1) {
                        collectNum++
                    } else {
                        collectNum--
                    }
                    it.collectionnum = collectNum.toString() + ""
                    // The views are looked up by tag under the list. If the row is not currently
                    // on screen the lookup gives null, and only the data item is updated.
                    val imgcollect = xrv_content.findViewWithTag<View>(event.resId + "iv") as ImageView?
                    if (it.iscollection == 0) {
                        imgcollect?.setImageResource(R.drawable.mian_item_collect_icon)
                    } else {
                        imgcollect?.setImageResource(R.drawable.mian_item_collected_icon)
                    }
                    val tv = xrv_content.findViewWithTag<View>(event.resId + "tv") as TextView?
                    tv?.text = it.collectionnum
                }
            }
        }
    }

    /**
     * Only the first grant result is checked. When it is denied, a dialog offers to open the app's
     * permission settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            2 ->

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    address()
                } else {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("权限申请")
                    builder.setMessage("为了更好的为您服务，请在设置-看鉴-权限中开启地理位置权限")
                    builder.setPositiveButton("去设置", { di, which -> PermissionUtil.goPermissionsSet(ctx!!) })
                    builder.setNegativeButton("取消", { di, which -> di.dismiss() })
                    builder.show()
                }
        }
    }


    /**
     * Reads the item that setHeaderLayout stored as the header slot's tag and opens its detail
     * screen by rid.
     */
    val videoClick = View.OnClickListener { v: View ->
        val info = v.tag as DailylearningItem
        if (info != null) {
            VideoDetailActivity.actionStart(ctx, info.rid);
        }
    }
    /**
     * isApped true appends to the adapter's data, and false replaces it.
     */
    fun setAdapter(result: ArrayList<DailylearningItem>, isApped: Boolean) {
        if (isApped) adapter.AppendDatas(result) else adapter.setDatas(result)
    }

    /**
     * Hides the section when there is no data. Otherwise it fills up to three fixed slots: slot 1
     * always, slot 2 if there are more than one item, slot 3 if there are more than two. Example:
     * with two items, slots 1 and 2 are filled and slot 3 is hidden.
     */
    fun setHeaderLayout(layout: View, info: MainHeaderVideoInfo?) {
        if (info == null || info.datas.size <= 0) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        //标题
        val layout_title = layout.findViewById(R.id.tv_layout_title) as TextView
        layout_title.text = info.title
        //视频时间
        val time1 = layout.findViewById(R.id.tv_video_time_1) as TextView
        //视频时间
        val time2 = layout.findViewById(R.id.tv_video_time_2) as TextView
        //视频时间
        val time3 = layout.findViewById(R.id.tv_video_time_3) as TextView
        //视频item
        val rl_video_1 = layout.findViewById(R.id.rl_video_1) as RelativeLayout
        //视频item
        val rl_video_2 = layout.findViewById(R.id.rl_video_2) as RelativeLayout
        //视频item
        val rl_video_3 = layout.findViewById(R.id.rl_video_3) as RelativeLayout

        // The click listeners are set again on every call. A slot becomes clickable only once a
        // tag is set below.
        rl_video_1.setOnClickListener(videoClick)
        rl_video_2.setOnClickListener(videoClick)
        rl_video_3.setOnClickListener(videoClick)
        //视频图片
        var img_1 = layout.findViewById(R.id.iv_video_img_1) as ImageView
        //视频图片
        var img_2 = layout.findViewById(R.id.iv_video_img_2) as ImageView
        //视频图片
        var img_3 = layout.findViewById(R.id.iv_video_img_3) as ImageView
        //视频作者图片
        val img_author_1 = layout.findViewById(R.id.iv_video_author_img_1) as ImageView
        //视频作者图片
        val img_author_2 = layout.findViewById(R.id.iv_video_author_img_2) as ImageView
        //视频作者图片
        val img_author_3 = layout.findViewById(R.id.iv_video_author_img_3) as ImageView
        //视频title
        val title_1 = layout.findViewById(R.id.tv_video_title_1) as TextView
        //视频title
        val title_2 = layout.findViewById(R.id.tv_video_title_2) as TextView
        //视频title
        val title_3 = layout.findViewById(R.id.tv_video_title_3) as TextView
        //视频作者
        val author_1 = layout.findViewById(R.id.tv_video_author_1) as TextView
        //视频作者
        val author_2 = layout.findViewById(R.id.tv_video_author_2) as TextView
        //视频作者
        val author_3 = layout.findViewById(R.id.tv_video_author_3) as TextView
        // Slot 1 loads its main image with loadUrl and no options, while slots 2 and 3 use
        // rounded-corner options.
        rl_video_1.setVisibility(View.VISIBLE)
        rl_video_1.setTag(info.datas.get(0))
        title_1.setText(info.datas.get(0).title)
        author_1.setText(info.datas.get(0).columnname)
        // The duration is passed as seconds to formatSecondsClock for the time label.
        time1.setText(StringUtils.formatSecondsClock(info.datas.get(0).duration.toLong()))
        ImageLoader.getInstance().loadUrl(ctx, info.datas.get(0).image, img_1)
        ImageLoader.getInstance().displayImage(info.datas.get(0).columnimg, img_author_1, ImageOptions.circleFrameSizedOptions(ctx,
                1f, Color.parseColor("#f2f2f2")), ctx)
        if (info.datas.size > 1) {
            rl_video_2.setTag(info.datas.get(1))
            rl_video_2.setVisibility(View.VISIBLE)
            title_2.setText(info.datas.get(1).title)
            author_2.setText(info.datas.get(1).columnname)
            time2.setText(StringUtils.formatSecondsClock(info.datas.get(1).duration.toLong()))
            ImageLoader.getInstance().displayImage(info.datas.get(1).columnimg, img_author_2, ImageOptions.circleFrameSizedOptions(ctx,
                    1f, Color.parseColor("#f2f2f2")), ctx)
            ImageLoader.getInstance().displayImage(info.datas.get(1).image, img_2, ImageOptions
                    .roundColorOptions(ctx, 5), ctx)
            if (info.datas.size > 2) {
                rl_video_3.setTag(info.datas.get(2))
                author_3.setText(info.datas.get(2).columnname)
                rl_video_3.setVisibility(View.VISIBLE)
                title_3.setText(info.datas.get(2).title)
                time3.setText(StringUtils.formatSecondsClock(info.datas.get(2).duration.toLong()))
                ImageLoader.getInstance().displayImage(info.datas.get(2).columnimg, img_author_3, ImageOptions.circleFrameSizedOptions(ctx,
                        1f, Color.parseColor("#f2f2f2")), ctx)
                ImageLoader.getInstance().displayImage(info.datas.get(2).image, img_3, ImageOptions
                        .roundColorOptions(ctx, 5), ctx)
            } else {
                // Hides slot 3 so that nothing left over from an earlier, larger response stays
                // visible.
                rl_video_3.setVisibility(View.GONE)
            }
        } else {
            rl_video_2.setVisibility(View.GONE)
            rl_video_3.setVisibility(View.GONE)
        }
    }


}
