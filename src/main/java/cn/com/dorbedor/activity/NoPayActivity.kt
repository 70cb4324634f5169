/*
 * Shows the user's pending-payment orders in a paged pull-to-refresh list and lets each row be
 * paid, cancelled or opened. reqData fetches one page at a time into the shared req, replacing the
 * rows on page 1 and appending them otherwise, and advances req.pageNum only while more pages
 * remain. The flows that change an order's state (the pay dialog callback, activity result 291, a
 * successful PaySuccessEvent, and a cancel or account payment answered with recode 0) reset
 * req.pageNum to 1 and call reqData, so the list reloads from the top. The isReq, isReqBuy and
 * isReqCancel flags each drop a call made while their request is still running.
 */
package cn.com.dorbedor.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.index.ApiService
import cn.com.dorbedor.model.BaseReq
import cn.com.dorbedor.model.MyPendingPaymentOrderRes
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener
import cn.com.dorbedor.util.ScreenUtils2
import com.renrivex.moduletools.weight.PriceTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.modulecommon.api.ApiClient
import com.example.modulecommon.dialog.PayDialogFragment
import com.example.modulecommon.dialog.PayResultDialogFragment
import com.example.modulecommon.entity.AddOrderRes
import com.example.modulecommon.entity.BaseBean
import com.example.modulecommon.entity.BasePage
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo
import com.example.modulecommon.entity.SubmitVIPOrderReq
import com.example.modulecommon.event.PaySuccessEvent
import com.renrivex.modulebase.api.RxSchedulers
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView

import com.android.volley.VolleyError

import io.reactivex.functions.Consumer

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.example.modulecommon.utils.LoginUtils

@Route(path = "/app/NoPayActivity")
class NoPayActivity : BaseActivity() {
    /**
     * Set while a list request is running; the success and error consumers in reqData both clear
     * it.
     */
    var isReq: Boolean = false
    var isReqBuy: Boolean = false
    var isReqCancel: Boolean = false
    /**
     * Only assigned when a row's pay button is tapped, so showSuccessDialog checks isInitialized
     * before dismissing it.
     */
    lateinit var mPayDialog: PayDialogFragment
    var loadingDialog: Dialog? = null
    var okdialog: AlertDialog? = null
    var paydialog: AlertDialog? = null
    var noPlaydialog: AlertDialog? = null
    /**
     * Order id chosen in showOkDialog; the dialog's OK listener reads this field when tapped, so a
     * reused dialog cancels the latest order.
     */
    var id: String? = null
    private fun initView() {
        val backImage = findViewById<View>(R.id.back_new) as ImageView
        backImage.setOnClickListener {
            finish()
        }
        val tv_title_name = findViewById<View>(R.id.tv_title_name) as TextView
        tv_title_name.text = "待付款"
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        findViewById<XRecyclerView>(R.id.xrv_content)!!.layoutManager = layoutManager
        findViewById<XRecyclerView>(R.id.xrv_content)!!.adapter = adapter
        findViewById<XRecyclerView>(R.id.xrv_content)!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh restarts at page 1, while load-more relies on pageNum having already
                // been advanced by the previous successful load.
                req.pageNum = 1
                reqData()
            }

            override fun onLoadMore() {
                reqData()
            }
        })
    }

    /**
     * Shared paging request; pageNum always holds the next page to fetch, not the last one shown.
     */
    val req: BaseReq
    /**
     * Assigned in onCreate before initView attaches the adapter; ViewHodler inflates its layout
     * with it, so no holder may be created earlier.
     */
    lateinit var mContext: NoPayActivity

    init {
        req = BaseReq()
    }

    private fun reqData() {
        // A refresh or load-more fired while a request is in flight is ignored here; the running
        // request's consumer still stops both spinners.
        if (isReq) {
            return
        }
        isReq = true
        ApiClient.createEntityService(ApiService::class.java)
                .pending_payment_order(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<MyPendingPaymentOrderRes> { entity ->
                    isReq = false
                    // Both spinners are stopped first, whatever the response holds.
                    findViewById<XRecyclerView>(R.id.xrv_content)!!.refreshComplete()
                    findViewById<XRecyclerView>(R.id.xrv_content)!!.loadMoreComplete()
                    if (entity != null) {
                        // A missing page becomes an empty BasePage, whose null result skips the
                        // list update and leaves pageNum as it was; only the empty view is
                        // updated.
                        if (entity.page == null) {
                            entity.page = BasePage()
                        }
                        if (entity.page != null) {
                            if (entity.page.result != null) {
                                // Page 1 replaces the rows so a refresh drops stale orders; later
                                // pages are appended.
                                if (req.pageNum == 1) {
                                    setAdapter(entity.page.result, false)
                                } else {
                                    setAdapter(entity.page.result, true)
                                }
                                // Example with totalpagecount 3: loading page 1 sets noMore false
                                // and pageNum 2, page 2 moves it to 3, and page 3 matches the
                                // total, so noMore is set and pageNum stays 3.
                                if (req.pageNum == entity.page.totalpagecount) {
                                    findViewById<XRecyclerView>(R.id.xrv_content)!!.setNoMore(true)
                                } else {
                                    findViewById<XRecyclerView>(R.id.xrv_content)!!.setNoMore(false)
                                    req.pageNum++
                                }
                            }
                        }
                        // The empty view follows the adapter's row count after the update above.
                        if (adapter == null || adapter.itemCount == 0) {
                            findViewById<RelativeLayout>(R.id.rl_empty)!!.visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_empty)!!.visibility = View.GONE
                        }
                    } else {
                        // A null body leaves the list and empty view untouched.
                        showToast("数据出错")
                    }
                }, Consumer<Throwable> { throwable ->
                    findViewById<XRecyclerView>(R.id.xrv_content)!!.refreshComplete()
                    findViewById<XRecyclerView>(R.id.xrv_content)!!.loadMoreComplete()
                    isReq = false
                    throwable.toString()
                })
    }

    val adapter = Adapter()

    /**
     * Each holder inflates its own row with no parent; its views are filled by annotation in init.
     */
    inner class ViewHodler : RecyclerView.ViewHolder(View.inflate(mContext, R.layout.item_no_pay_list, null)), View.OnClickListener {
        lateinit var info: MyPendingPaymentOrderInfo
        @BindView(R.id.iv_group_icon)
        lateinit var iv_group_icon: ImageView
        @BindView(R.id.ptv_normal_price)
        lateinit var ptv_normal_price: PriceTextView
        @BindView(R.id.tv_order_cancel)
        lateinit var tv_order_cancel: TextView
        @BindView(R.id.tv_order_pay)
        lateinit var tv_order_pay: TextView
        @BindView(R.id.iv_img)
        lateinit var iv_img: ImageView
        @BindView(R.id.ptv_pay_price)
        lateinit var ptv_pay_price: PriceTextView
        @BindView(R.id.tv_title)
        lateinit var tv_title: TextView
        @BindView(R.id.rl_column_video)
        lateinit var rl_column_video: RelativeLayout


        init {
            // Must run before the listeners below, since the lateinit views are only set by this
            // injection.
            ScreenUtils2.injectViewsByAnnotation(this, itemView)
            tv_order_cancel.setOnClickListener(this)
            tv_order_pay.setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // info is lateinit, so a click before setData makes the read throw, and the catch
            // ignores that click.
            try {
                if (info == null) return
                if (v == null) return
            } catch (e: Exception) {
                return
            }

            when (v!!.id) {
                R.id.tv_order_pay -> {
                    // The order is passed to the pay dialog as JSON; the listener ignores its
                    // arguments and reloads from page 1 whatever the outcome.
                    mPayDialog = PayDialogFragment.newInstanceFromOrder(GsonUtils.toJson(info))
                            .setPayListener { orderId, payType, success ->
                                req.pageNum = 1
                                reqData()
                            }
                    mPayDialog.show(supportFragmentManager, "dialog")
                }
                R.id.tv_order_cancel -> {
                    // Only opens the confirmation; the cancel request is sent when OK is tapped.
                    showOkDialog(info.orderid)
                }
                else -> {
                    // A tap elsewhere on the row opens the member screen by route for "vip" orders
                    // and the album detail by albumid for every other type.
                    when {
                        "vip".equals(info.ordertype) -> ARouter.getInstance().build("/moduleVip/KJMemberActivity").navigation()
                        else -> AlbumMemeberDetailActivity.actionStart(mContext, info.albumid)
                    }
                }
            }
        }

        fun setData(info: MyPendingPaymentOrderInfo) {
            this.info = info
            tv_title.text = info.descr
            ptv_pay_price.setPrice(info.currentPrice.toString())
            // Each branch sets both visibilities because a recycled holder keeps the previous
            // row's state.
            when {
                "album".equals(info.ordertype) -> {
                    ptv_normal_price.visibility = View.GONE
                    iv_group_icon.visibility = View.GONE
                    ImageLoader.getInstance().displayImage(info?.photo, iv_img, ImageOptions.roundSizedOptions(mContext, 5), mContext)
                }
                "group_buy_lch".equals(info.ordertype) -> {
                    // Only group-buy orders show the original price beside the current one.
                    ptv_normal_price.setPrice(info.originalPrice.toString())
                    ImageLoader.getInstance().displayImage(info?.photo, iv_img, ImageOptions.roundSizedOptions(mContext, 5), mContext)
                    ptv_normal_price.visibility = View.VISIBLE
                    iv_group_icon.visibility = View.VISIBLE
                }
                else -> {
                    // Orders that are neither "album" nor "group_buy_lch" show a fixed drawable
                    // instead of the order photo.
                    Glide.with(mContext).load(R.drawable.bg_member_vip).apply(ImageOptions.roundSizedOptions(mContext, 5).getTransformation()).into(iv_img)
                    ptv_normal_price.visibility = View.GONE
                    iv_group_icon.visibility = View.GONE
                }
            }
        }

    }


    inner class Adapter : RecyclerView.Adapter<ViewHodler>() {
        var infos: ArrayList<MyPendingPaymentOrderInfo> = arrayListOf()
        public fun setDatas(infos: ArrayList<MyPendingPaymentOrderInfo>) {
            // Keeps the caller's list object itself, so later AppendDatas calls add into that same
            // list.
            this.infos = infos
            notifyDataSetChanged()
        }

        public fun AppendDatas(infos: List<MyPendingPaymentOrderInfo>) {
            this.infos!!.addAll(infos)
            // Appends also refresh the whole list rather than notifying an inserted range.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return infos.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
            // viewType is ignored; every row uses the same layout.
            return ViewHodler()
        }

        override fun onBindViewHolder(holder: ViewHodler, position: Int) {
            var info = infos!![position]
            holder!!.setData(info)
        }

    }

    private fun showLoadingDialog() {
        PayResultDialogFragment.showResult("loading", "").show(supportFragmentManager, "dialog")
    }

    private fun showSuccessDialog() {
        // Dismisses the pay dialog before the success result is shown.
        if (this::mPayDialog.isInitialized) {
            mPayDialog.dismiss()
        }
        PayResultDialogFragment.showResult("success", "可到我的已购专辑查看").show(supportFragmentManager, "dialog")
    }

    private fun showFailDialog() {
        PayResultDialogFragment.showResult("fail", "请重试").show(supportFragmentManager, "dialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 291 is handled; its extras must carry a bundle or the !! calls throw.
        if (resultCode == 291) {
            val result = data!!.extras!!.getString("pay_result")
            /**
             * result的5个返回值
             * result：
             * cancel -- 取消支付
             * fail -- 支付失败
             * unknown -- app支付环境异常
             * success -- 成功
             * invalid -- 未安装微信
             */
            if (result != null) {
                // Unlisted or null pay_result values show nothing, but the list is still reloaded
                // below.
                when (result) {
                    "success" -> showSuccessDialog()
                    "fail" -> showFailDialog()
                    "cancel" -> ToastUtils.showLong("取消支付")
                    "invalid" -> ToastUtils.showLong("未安装微信")
                    "unknown" -> ToastUtils.showLong("app支付环境异常")
                }
            }
            req.pageNum = 1
            reqData();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.AppFullScreenTheme)
        setContentView(R.layout.activity_my_subscribe)
        // Registered here and unregistered in onDestroy, so events reach onMessageEvent only while
        // the activity exists.
        EventBus.getDefault().register(this)
        ScreenUtils2.adjustStatusBarHeight(this)
        // mContext must be set before initView and reqData, which build holders and views with it.
        mContext = this
        initView()
        reqData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onMessageEvent(event: PaySuccessEvent) {
        // Events reporting failure leave the list as it is.
        if (event.success) {
            req.pageNum = 1
            reqData()
        }
    }

    fun reqCancelOrder(id: String) {
        if (isReqCancel) {
            return
        }
        // The body is a JSON object holding the order id under "rid".
        val content = "{\"rid\":\"" + id + "\"}"
        showLoading()
        // Both callbacks clear this flag and close the loading dialog before handling the reply.
        isReqCancel = true
        AppContext.instance.getHttpClient()
                .post("https://api.app-backend.example/myself/cancelOrder.do", BaseBean::class.java, content, object : NetWorkListener<BaseBean>(this) {
                    override fun onErrorResponse(volleyError: VolleyError?) {
                        isReqCancel = false
                        closeLoading()
                        NetErrorHelper.handleError(mContext, volleyError, mContext)
                    }

                    override fun onLoginResponse(info: BaseBean?) {
                        isReqCancel = false
                        closeLoading()
                        // recode 0 shows the server's message and reloads from page 1; any other
                        // code only shows restr.
                        when (info!!.recode) {
                            0 -> {
                                showToast(info!!.restr)
                                req.pageNum = 1
                                reqData()
                            }
                            else -> Toast.makeText(mContext, info!!.restr, Toast.LENGTH_SHORT).show()
                        }

                    }
                })
    }

    fun reqPayBuy(id: String, orderid: String, price: Double, name: String, orderType: String) {
        if (isReqBuy) {
            return
        }

        val req = SubmitVIPOrderReq()
        req.amount = price
        req.goodsDescr = name
        req.orderType = orderType
        // Always pays from the account balance.
        req.payType = "accountPay"
        req.goodsId = id
        req.orderid = orderid
        showLoading()
        isReqBuy = true
        AppContext.instance.getHttpClient()
                .post("https://api.app-backend.example/vip/submitOrder.do", AddOrderRes::class.java, req, object : NetWorkListener<AddOrderRes>(this) {
                    override fun onErrorResponse(volleyError: VolleyError?) {
                        isReqBuy = false
                        closeLoading()
                        NetErrorHelper.handleError(mContext, volleyError, mContext)
                    }

                    override fun onLoginResponse(info: AddOrderRes?) {

                        isReqBuy = false
                        closeLoading()
                        when (info!!.recode) {
                            0 -> {
                                showToast(info.restr)
                                // Resets the activity's paging request, not the order request
                                // built above.
                                this@NoPayActivity.req.pageNum = 1
                                reqData()
                            }
                            // recode 5 opens showNoPayDailog with the same price and name instead
                            // of a toast.
                            5 -> {
                                showNoPayDailog(price, name)
                            }
                            else -> Toast.makeText(mContext, info.restr, Toast.LENGTH_SHORT).show()
                        }

                    }
                })
    }

    private fun showOkDialog(orderId: String) {
        // Stored on every call so the cached dialog's OK button cancels the order passed in most
        // recently.
        this.id = orderId
        // Built once and reused; the window is customized after the first show(), replacing the
        // dialog's content with the layout below.
        if (okdialog == null) {
            okdialog = AlertDialog.Builder(this, R.style.mydialog).create()
            okdialog!!.show()
            okdialog!!.setCanceledOnTouchOutside(true)
            val window = okdialog!!.window
            val lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
            val colorDrawable = ColorDrawable(Color.parseColor("#ffffff"))
            window.setBackgroundDrawable(colorDrawable)
            window.setContentView(R.layout.dialog_sub_cacel_ok)
            window.setWindowAnimations(R.style.bottomToWindow)  //添加动画
            val tv_title = window.findViewById<TextView>(R.id.tv_title)
            tv_title!!.setText("是否取消订单")
            window.findViewById<View>(R.id.tv_cacel).setOnClickListener { okdialog!!.dismiss() }
            window.findViewById<View>(R.id.tv_ok).setOnClickListener {
                // The cancel request is sent before the dialog closes; reqCancelOrder ignores the
                // tap if a cancel is already running.
                reqCancelOrder(id!!)
                okdialog!!.dismiss() }
        }
        okdialog!!.show()
    }

    fun showPayDailog(info: MyPendingPaymentOrderInfo) {
        // Built once; its title, price and pay listener are bound to the info passed on the first
        // call.
        if (paydialog == null) {
            paydialog = AlertDialog.Builder(this, R.style.mydialog).create()
            paydialog!!.show()
            paydialog!!.setCanceledOnTouchOutside(true)
            val window = paydialog!!.window
            val lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            window.setBackgroundDrawableResource(R.drawable.shape_while_bg)
            window.setContentView(R.layout.dailog_pay_ok)
            val tv_pay_cancel = window.findViewById<TextView>(R.id.tv_pay_cancel)
            val tv_pay_ok = window.findViewById<TextView>(R.id.tv_pay_ok)
            tv_pay_cancel.setOnClickListener { paydialog!!.dismiss() }
            tv_pay_ok.setOnClickListener {
                // albumid is sent as goodsId and the order's current price as the amount.
                reqPayBuy(info.albumid, info.orderid, info.currentPrice.toDouble(), info.descr, info.ordertype)

                paydialog!!.dismiss()
            }
            val tv_pay_title = window.findViewById<TextView>(R.id.tv_pay_title)
            val ptv_pay_prive = window.findViewById<PriceTextView>(R.id.ptv_pay_prive)
            tv_pay_title.text = info.descr
            ptv_pay_prive.setPrice(info.currentPrice.toString())
        }
        paydialog!!.show()
    }

    fun showNoPayDailog(price: Double, name: String) {
        // Same one-time build as the other dialogs; the title and price come from the first call's
        // arguments.
        if (noPlaydialog == null) {
            noPlaydialog = AlertDialog.Builder(this, R.style.mydialog).create()
            noPlaydialog!!.show()
            noPlaydialog!!.setCanceledOnTouchOutside(true)
            val window = noPlaydialog!!.window
            val lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            window.setBackgroundDrawableResource(R.drawable.shape_while_bg)
            window.setContentView(R.layout.dailog_album_no_pay)
            val tv_pay_rechange = window.findViewById<TextView>(R.id.tv_pay_rechange)
            // The recharge button opens MyAccountActivity and leaves this dialog open.
            tv_pay_rechange.setOnClickListener { MyAccountActivity.actionStart(mContext) }
            val tv_pay_title = window.findViewById<TextView>(R.id.tv_pay_title)
            val ptv_pay_prive = window.findViewById<PriceTextView>(R.id.ptv_pay_prive)
            tv_pay_title.text = name
            ptv_pay_prive.setPrice(price.toString())
        }
        noPlaydialog!!.show()
    }

    fun showLoading() {
        if (loadingDialog == null) {
            // Created lazily once and reused by every later showLoading call.
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…")
        }
        loadingDialog!!.show()
    }

    fun closeLoading() {

        // Dismisses only a dialog that exists and is showing, so calling it twice is harmless.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * isApped true appends the page; false replaces all rows.
     */
    fun setAdapter(infos: ArrayList<MyPendingPaymentOrderInfo>, isApped: Boolean) {
        if (isApped) {
            adapter.AppendDatas(infos)
        } else {
            adapter.setDatas(infos)//每次从新赋值，刷新界面
        }
    }

    companion object {
        fun actionStart(context: Context) {
            context!!.startActivity(Intent(context, NoPayActivity::class.java))
        }
    }
}
