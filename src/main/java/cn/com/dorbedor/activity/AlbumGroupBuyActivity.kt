/*
 * Reads the group-buy id from the "id" extra and finishes if it is blank. Otherwise it posts
 * GroupBuyReq through the Volley client. A response with recode 0 and a groupInfo is stored in res
 * and fills the views. res is shared state: joining and the album link do nothing until such a
 * response arrives. After the pay dialog reports back, reqData runs again to refresh the join
 * count.
 */
package cn.com.dorbedor.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.model.GroupBuyRes
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.blankj.utilcode.util.GsonUtils
import com.example.modulecommon.dialog.PayDialogFragment
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo
import com.example.modulecommon.utils.StringUtils

/**
 * 专辑拼团：团购的专辑、介绍、已参团人数和团购价，参团走支付弹窗
 */
@Route(path = "/app/AlbumGroupBuyActivity")
class AlbumGroupBuyActivity : BaseActivity() {
    var id: String? = null
    /**
     * Null until the first successful response; joinGroup and the album tap both read it.
     */
    var res: GroupBuyRes? = null

    /** 团购详情请求：团购id */
    class GroupBuyReq {
        @JvmField var id: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_group_buy)
        id = intent.getStringExtra("id")
        // A blank id finishes the screen before any listener is set or any request is sent.
        if (StringUtils.isBlank(id)) {
            finish()
            return
        }
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_group_join)!!.setOnClickListener { joinGroup() }
        findViewById<View>(R.id.tv_group_album)!!.setOnClickListener {
            // The tap is ignored while res or its groupInfo is still null.
            res?.groupInfo?.let { AlbumMemeberDetailActivity.actionStart(this, it.albumid) }
        }
        reqData()
    }

    private fun reqData() {
        val req = GroupBuyReq()
        req.id = id
        AppContext.instance.getHttpClient().post("https://api.app-backend.example/vip/findGroupBuyInfo.do", GroupBuyRes::class.java, req,
                object : NetWorkListener<GroupBuyRes>(this) {
                    override fun onLoginResponse(res: GroupBuyRes?) {
                        // A failed or empty response keeps the previous res and views.
                        if (res == null || res.recode != 0 || res.groupInfo == null) {
                            return
                        }
                        this@AlbumGroupBuyActivity.res = res
                        val info = res.groupInfo
                        ImageLoader.getInstance().displayImage(info.videoimg, findViewById<View>(R.id.iv_group_img) as ImageView, ImageOptions.homeOptions(), this@AlbumGroupBuyActivity)
                        (findViewById<View>(R.id.tv_group_title) as TextView).text = info.title
                        (findViewById<View>(R.id.tv_group_profile) as TextView).text = info.profile
                        (findViewById<View>(R.id.tv_group_num) as TextView).text = info.attnum + "/" + info.atttotal + "人已参团"
                        (findViewById<View>(R.id.tv_group_price) as TextView).text = "拼团价 ¥" + info.price
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        NetErrorHelper.handleError(this@AlbumGroupBuyActivity, error, this@AlbumGroupBuyActivity)
                    }
                })
    }

    /** 参团：按团购价下单，走支付弹窗，支付后重新拉取团购人数 */
    private fun joinGroup() {
        val info = res?.groupInfo ?: return
        val order = MyPendingPaymentOrderInfo()
        order.albumid = info.albumid
        order.descr = info.title
        // The price arrives as text: "19.9" becomes 19.9, while a null or unparsable price becomes
        // 0.0.
        order.currentPrice = info.price?.toDoubleOrNull() ?: 0.0
        order.ordertype = "group_buy_lch"
        // The order goes to the pay dialog as JSON. The listener reloads the group info whatever
        // the success flag says.
        PayDialogFragment.newInstanceFromOrder(GsonUtils.toJson(order))
                .setPayListener { orderId, payType, success -> reqData() }
                .show(supportFragmentManager, "dialog")
    }
}
