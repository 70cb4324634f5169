/*
 * Wallet screen. reqData posts an empty JSON body, shows the balance and lists the recharge tiers.
 * Tapping a tier builds a MyPendingPaymentOrderInfo with ordertype "recharge" and opens
 * PayDialogFragment, whose listener calls reqData to reload the balance. isLoading drops
 * overlapping loads.
 */
package cn.com.dorbedor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.base.BaseActivity
import cn.com.dorbedor.base.NewCommonAdapter
import cn.com.dorbedor.base.NewViewHolder
import cn.com.dorbedor.net.NetErrorHelper
import cn.com.dorbedor.net.NetWorkListener

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.blankj.utilcode.util.GsonUtils
import com.example.modulecommon.dialog.PayDialogFragment
import com.example.modulecommon.entity.AccountInfo
import com.example.modulecommon.entity.MyAccountRes
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo

/**
 * 我的账户（钱包）：账户余额和充值档位，选一档充值走支付弹窗，支付后重新拉取余额
 */
@Route(path = "/app/MyAccountActivity")
class MyAccountActivity : BaseActivity() {
    /**
     * True while a load is running; both callbacks clear it.
     */
    var isLoading = false
    lateinit var tv_account_balance: TextView
    lateinit var rv_account_configs: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        findViewById<View>(R.id.back_new)!!.setOnClickListener { onBackPressed() }
        tv_account_balance = findViewById<View>(R.id.tv_account_balance) as TextView
        rv_account_configs = findViewById<View>(R.id.rv_account_configs) as RecyclerView
        rv_account_configs.layoutManager = LinearLayoutManager(this)
        reqData()
    }

    private fun reqData() {
        if (isLoading) {
            return
        }
        isLoading = true
        // The body is the literal JSON string "{}", since this request has no id or paging.
        AppContext.instance.getHttpClient().post("https://api.app-backend.example/myself/findMyAccount.do", MyAccountRes::class.java, "{}",
                object : NetWorkListener<MyAccountRes>(this) {
                    override fun onLoginResponse(res: MyAccountRes?) {
                        isLoading = false
                        // A failed response keeps the old balance and list.
                        if (res == null || res.recode != 0) {
                            return
                        }
                        // A missing userInfo or balance shows "¥0".
                        tv_account_balance.text = "¥" + (res.userInfo?.accountBalance ?: "0")
                        // A null tier list leaves the previous adapter in place.
                        if (res.accountConfigs != null) {
                            setAdapter(res.accountConfigs)
                        }
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        isLoading = false
                        NetErrorHelper.handleError(this@MyAccountActivity, error, this@MyAccountActivity)
                    }
                })
    }

    private fun setAdapter(configs: MutableList<AccountInfo>) {
        // Each load builds a new adapter over the returned list, so a reload replaces all the
        // tiers.
        rv_account_configs.adapter = object : NewCommonAdapter<AccountInfo>(this, configs, R.layout.item_account_config) {
            override fun convert(holder: NewViewHolder, view: View, item: AccountInfo, position: Int) {
                (holder.getView(R.id.tv_config_name) as TextView).text = item.name
                (holder.getView(R.id.tv_config_price) as TextView).text = "¥" + item.currentPrice
                (holder.getView(R.id.tv_config_desc) as TextView).text = item.desc
                view.setOnClickListener { recharge(item) }
            }
        }
    }

    /** 充值：按所选档位下单，走支付弹窗 */
    private fun recharge(config: AccountInfo) {
        val order = MyPendingPaymentOrderInfo()
        // The tier's id goes into the order's albumid field.
        order.albumid = config.id
        order.descr = config.name
        order.currentPrice = config.currentPrice
        order.ordertype = "recharge"
        // The listener ignores orderId, payType and success and always reloads; a reload that
        // comes while a load is running is dropped by isLoading.
        PayDialogFragment.newInstanceFromOrder(GsonUtils.toJson(order))
                .setPayListener { orderId, payType, success -> reqData() }
                .show(supportFragmentManager, "dialog")
    }

    companion object {
        fun actionStart(context: Context?) {
            context?.startActivity(Intent(context, MyAccountActivity::class.java))
        }
    }
}
