/*
 * Shows the order confirmation screen for one goods item and an optional option, then places the
 * order. onCreate reads the goods and option from the intent and prices them by VIP status. It
 * then binds views, subscribes to AddressEvent and asks the server for a default address. The
 * fields address, buynum and unitPrice hold the screen's state: the labels show them, and submit()
 * turns them into an AddOrderReq. A successful submit opens PayCompleteActivity and closes this
 * screen, while a failed one clears isSubmitting so the user can retry.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.AddOrderPreRes;
import cn.com.dorbedor.model.AddOrderReq;
import com.example.modulecommon.entity.AddOrderRes;
import cn.com.dorbedor.model.AddressInfo;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.GoodsDetailInfo;
import cn.com.dorbedor.model.GoodsOptionInfo;
import cn.com.dorbedor.model.event.AddressEvent;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.UserPrefs;
import cn.com.dorbedor.widget.OldPayWayLayout;

/**
 * 确认订单：收货地址、商品与规格、数量（不超过限购数）、备注、支付方式；提交后到支付页
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	public static final String umengId = "orderConfirmActivity";

	/**
	 * Goods and option arrive as serializable intent extras. A null option makes initView price
	 * from the goods itself and use the goods cover image.
	 */
	private GoodsDetailInfo goods;
	private GoodsOptionInfo option;
	/**
	 * Stays null until reqAddress succeeds or an address is selected. submit refuses to send while
	 * it is null.
	 */
	private AddressInfo address;
	/**
	 * Purchase quantity. The minus button keeps it at 1 or more, and the plus button caps it at
	 * limitnum when a positive limit is set.
	 */
	private int buynum = 1;
	/**
	 * Per-piece price fixed in initView. Both the total label and the submitted amount are
	 * unitPrice × buynum, so they always agree.
	 */
	private double unitPrice;
	/**
	 * Blocks a second addOrder request while one is in flight. Both request callbacks clear it.
	 */
	private boolean isSubmitting = false;

	private TextView tv_address_name, tv_address_detail, tv_count, tv_total;
	private EditText et_remark;
	private OldPayWayLayout pay_way_layout;

	/**
	 * onCreate reads the two objects back with getSerializableExtra under the same keys, so both
	 * must be Serializable.
	 */
	public static void actionStart(Activity context, GoodsDetailInfo goods, GoodsOptionInfo option) {
		Intent intent = new Intent(context, OrderConfirmActivity.class);
		intent.putExtra("goods", goods);
		intent.putExtra("option", option);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		goods = (GoodsDetailInfo) getIntent().getSerializableExtra("goods");
		option = (GoodsOptionInfo) getIntent().getSerializableExtra("option");
		// Without goods nothing can be priced or submitted, so the screen closes before any view
		// binding or EventBus registration.
		if (goods == null) {
			finish();
			return;
		}
		// Views are bound before registering and requesting the address, because both the event
		// handler and the address response write into tv_address_name.
		initView();
		EventBus.getDefault().register(this);
		reqAddress();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText("确认订单");
		findViewById(R.id.ll_order_address).setOnClickListener(this);
		findViewById(R.id.tv_count_minus).setOnClickListener(this);
		findViewById(R.id.tv_count_plus).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_total = (TextView) findViewById(R.id.tv_total);
		et_remark = (EditText) findViewById(R.id.et_remark);
		pay_way_layout = (OldPayWayLayout) findViewById(R.id.pay_way_layout);
		pay_way_layout.initPayWay(false);

		((TextView) findViewById(R.id.tv_goods_title)).setText(goods.title);
		// 会员价与普通价，同商品详情页的规则
		boolean isVip = LoginUtils.isLoggedIn() && UserPrefs.getUserInfo().isVIP == 1;
		// The goods cover is the default picture. An option with a non-blank photo replaces it.
		String photo = goods.photoc;
		if (option != null) {
			((TextView) findViewById(R.id.tv_goods_option)).setText(option.name);
			// With an option, both prices are strings parsed here. Without one, only the VIP price
			// is parsed and the regular price is used as a number.
			unitPrice = Double.parseDouble(isVip ? option.priceVip : option.price);
			if (!StringUtils.isBlank(option.photo)) {
				photo = option.photo;
			}
		} else {
			unitPrice = isVip ? Double.parseDouble(goods.priceVip) : goods.price;
		}
		ImageLoader.getInstance().displayImage(photo, (ImageView) findViewById(R.id.iv_goods_icon), ImageOptions.listenDefaultOptions(), this);
		((TextView) findViewById(R.id.tv_goods_price)).setText("¥ " + unitPrice);
		// Starts at quantity 1, which also renders the first total.
		setCount(1);
	}

	/**
	 * The only place that changes buynum, and it refreshes both labels. The total has two
	 * decimals: unitPrice 12.5 with count 2 shows ¥ 25.00.
	 */
	private void setCount(int count) {
		buynum = count;
		tv_count.setText(String.valueOf(buynum));
		tv_total.setText(String.format("¥ %.2f", unitPrice * buynum));
	}

	/**
	 * A null info restores the prompt text and clears address, which makes submit stop at its
	 * address check.
	 */
	private void setAddress(AddressInfo info) {
		address = info;
		if (info == null) {
			tv_address_name.setText("请选择收货地址");
			tv_address_detail.setText("");
		} else {
			tv_address_name.setText(info.contactName + "  " + info.contactPhone);
			tv_address_detail.setText(info.showAddr);
		}
	}

	/** 默认收货地址 */
	private void reqAddress() {
		// Sends an empty BaseReq to the order-preparation endpoint and uses only the address from
		// the reply. A null response, a non-zero recode or a network error all leave the address
		// unset.
		new AsyncGsonRequest<AddOrderPreRes>("https://api.videoapp.example/store/addOrderPre.do", new BaseReq(), this) {
			@Override
			protected void onPostExecute(AddOrderPreRes res) {
				if (res != null && res.recode == 0) {
					setAddress(res.address);
				} else {
					setAddress(null);
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				setAddress(null);
			}
		}.execute();
	}

	/**
	 * Handles an address picked elsewhere. Events of another type, or with a null address, are
	 * ignored so the current selection stays.
	 */
	@Subscribe
	public void onMessageEvent(AddressEvent event) {
		if (event.type == AddressEvent.type_select && event.addressInfo != null) {
			setAddress(event.addressInfo);
		}
	}

	private void submit() {
		// Nothing is sent without an address; the user gets a prompt instead.
		if (address == null) {
			showToast("请选择收货地址");
			return;
		}
		if (isSubmitting) {
			return;
		}
		// The flag is set before the request starts, so repeated taps during the request return
		// early.
		isSubmitting = true;
		final AddOrderReq req = new AddOrderReq();
		req.goodsId = goods.goodsId;
		req.buynum = buynum;
		// Amount is recomputed from the same values shown in tv_total. With unitPrice 19.9 and
		// buynum 3 it is about 59.7.
		req.amount = unitPrice * buynum;
		req.addressId = Integer.valueOf(address.addressId);
		req.remark = et_remark.getText().toString().trim();
		// The pay type is kept on req so the success callback can pass the same choice to the pay
		// page.
		req.payType = pay_way_layout.getPayWay();
		new AsyncGsonRequest<AddOrderRes>("https://api.videoapp.example/store/addOrder.do", req, this) {
			@Override
			protected void onPostExecute(AddOrderRes res) {
				// Cleared first in every outcome, so an error response still lets the user submit
				// again.
				isSubmitting = false;
				if (res != null && res.recode == 0) {
					// On success the response and pay type go to the pay page and this screen
					// finishes, so going back does not return to an already placed order.
					PayCompleteActivity.actionStart(OrderConfirmActivity.this, res, req.payType);
					finish();
				} else if (res != null) {
					showToast(res.restr);
				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				isSubmitting = false;
				NetErrorHelper.handleError(OrderConfirmActivity.this, error, OrderConfirmActivity.this);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_new) {
			onBackPressed();
		} else if (id == R.id.ll_order_address) {
			// Opens the address list tagged "order". This screen changes its address only through
			// reqAddress's reply or an AddressEvent of type_select.
			AddressListActivity.actionStart(this, "order");
		} else if (id == R.id.tv_count_minus) {
			// Quantity never goes below 1.
			if (buynum > 1) {
				setCount(buynum - 1);
			}
		} else if (id == R.id.tv_count_plus) {
			// A null or non-positive limitnum means there is no limit. With limit 3, plus goes
			// 1→2→3, and the next tap shows the limit toast instead.
			if (goods.limitnum == null || goods.limitnum <= 0 || buynum < goods.limitnum) {
				setCount(buynum + 1);
			} else {
				showToast("每人限购" + goods.limitnum + "件");
			}
		} else if (id == R.id.tv_submit) {
			submit();
		}
	}
}
