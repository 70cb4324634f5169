/*
 * Lets the user add a new delivery address or edit an existing one: contact name, phone, detailed
 * street and a province/city/district choice. The area tree is loaded from a bundled JSON asset
 * into a list, and a bottom dialog with three linked wheels picks from it. The indices p_index,
 * c_index and a_index are shared by the edit-mode prefill, the wheels and the dialog's dismiss
 * handler. Only the dismiss handler turns them into the chosen area objects. save() validates the
 * form, fills a request and posts it once, then broadcasts an AddressEvent on success and closes
 * the screen.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.AddOrUpdateAddressReq;
import cn.com.dorbedor.model.AddressAreaInfo;
import cn.com.dorbedor.model.AddressInfo;
import cn.com.dorbedor.model.event.AddressEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;

import org.greenrobot.eventbus.EventBus;

public class AddressEditActivity extends BaseActivity {
	/**
	 * Page id sent with the analytics event in onResume.
	 */
	public static final String umengId = "addressEditActivity";
	private InputMethodManager imm;

	private Gson gson;
	private List<AddressAreaInfo> list;
	/**
	 * Chosen province, city and district nodes; save() reads their codes, and only the dismiss
	 * handler or the edit-mode prefill sets them.
	 */
	AddressAreaInfo p_info, c_info, a_info;
	private WheelView wv_two_wheels, wv_two_wheels2, wv_two_wheels3;
	AlertDialog dlg;
	/**
	 * Positions in the area tree: province in list, city in the province's children, district in
	 * the city's children. The wheels update them while scrolling, so they can run ahead of
	 * p_info, c_info and a_info until Done is pressed.
	 */
	int p_index = 0, c_index = 0, a_index = 0;
	String p_code = "", c_code = "", a_code = "";

	/**
	 * True while an add/update post is in flight, so repeated taps on Save send only one request.
	 */
	boolean isReqData;

	AddressEditActivity mContext;

	private EditText et_address_person_name;
	private EditText et_address_person_phone;
	private EditText et_address_detail;
	private LinearLayout ll_address_area_select;
	private TextView tv_address_area;

	private AddressInfo info;
	/**
	 * 0 means add and 2 means edit. It is sent as req.actionType, and 2 also makes save() copy the
	 * existing addressId.
	 */
	int actionType;

	/**
	 * Passing a null info opens the screen in add mode, because initView picks the mode from
	 * whether the "info" extra exists.
	 */
	public static void actionStart(Activity act, AddressInfo info) {
		Intent intent = new Intent(act, AddressEditActivity.class);
		if (info != null)
			intent.putExtra("info", info);
		act.startActivity(intent);
	}

	/**
	 * Builds the picker dialog only on the first call and reuses it afterwards, which keeps the
	 * three wheel fields bound to one window. show() runs before the window is configured, and
	 * setContentView is called on the dialog's own window.
	 */
	private void initDialog(int layoutId) {
		if (dlg == null) {
			dlg = new AlertDialog.Builder(mContext, R.style.mydialog).create();
			dlg.show();
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
			window.setContentView(layoutId);
			window.setWindowAnimations(R.style.mystyle);
			dlg.setCanceledOnTouchOutside(true);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// The area text and objects change only when Done set isUserDone; dismissing
					// by the close button or an outside touch keeps the previous choice.
					if (isUserDone) {
						isUserDone = false;
						p_info = null;
						c_info = null;
						a_info = null;
						String addressInfo = "";
						// Rebuilds the label by joining names with no separator: province "A",
						// city "B", district "C" gives "ABC". Each level is taken only if its
						// index is in range and not -1, so a missing level just stops the chain.
						if (list.size() > p_index) {
							p_info = list.get(p_index);
							addressInfo = p_info.name;
							if (p_info != null && p_info.children != null) {
								if (p_info.children.size() > c_index
										&& c_index != -1) {
									c_info = p_info.children.get(c_index);
									addressInfo += c_info.name;
									if (c_info != null && c_info.children != null) {
										if (c_info.children.size() > a_index
												&& a_index != -1) {
											a_info = c_info.children
													.get(a_index);
											addressInfo += a_info.name;
										}
									}
								}
							}
						}

						tv_address_area.setText(addressInfo);
					}
				}
			});

			tv_done = (TextView) window.findViewById(R.id.tv_done);
			tv_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must be set before dismiss(), because the dismiss listener reads it to
					// decide whether to apply the selection.
					isUserDone = true;
					dlg.dismiss();

				}
			});

			window.findViewById(R.id.tv_close).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
			wv_two_wheels = (WheelView) window.findViewById(R.id.wheelview);
			// Each wheel shows five rows and takes a third of the screen width, so the three sit
			// side by side.
			wv_two_wheels.setVisibleItems(5);
			wv_two_wheels.getLayoutParams().width = AppContext.instance
					.getScreenWidth() / 3;

			wv_two_wheels2 = (WheelView) window.findViewById(R.id.wheelview2);
			wv_two_wheels2.setVisibleItems(5);
			wv_two_wheels2.getLayoutParams().width = AppContext.instance
					.getScreenWidth() / 3;

			wv_two_wheels3 = (WheelView) window.findViewById(R.id.wheelview3);
			wv_two_wheels3.setVisibleItems(5);
			wv_two_wheels3.getLayoutParams().width = AppContext.instance
					.getScreenWidth() / 3;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout uses it.
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_address_edit);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		info = (AddressInfo) getIntent().getSerializableExtra("info");
		// gson must exist before getArea(), which parses with it, and getArea() must run before
		// initView(), whose edit path indexes into list.
		gson = new Gson();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getArea();
		initView();
	}

	private TextView tv_done;

	private void initView() {
		findViewById(com.renrivex.modulevip.R.id.back_new)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		TextView title = (TextView) findViewById(R.id.tx_title);
		TextView tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setTextColor(Color.parseColor("#cbb86d"));
		tv_title_right.setText("保存");
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		et_address_person_name = (EditText) findViewById(R.id.et_address_person_name);
		et_address_person_phone = (EditText) findViewById(R.id.et_address_person_phone);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		ll_address_area_select = (LinearLayout) findViewById(R.id.ll_address_area_select);
		tv_address_area = (TextView) findViewById(R.id.tv_address_area);

		// Without an incoming address the screen is in add mode; otherwise the fields are
		// prefilled from info.
		if (info == null) {
			actionType = 0;
			title.setText("添加收货地址");
		} else {
			actionType = 2;
			title.setText("编辑收货地址");
			et_address_person_name.setText(info.contactName);
			et_address_person_phone.setText(info.contactPhone);
			et_address_detail.setText(info.street);

			// 根据地址中的省市区码定位索引
			p_index = initIndex(list, info.provinceId);
			String address_area = "";
			if (p_index != -1) {
				p_info = list.get(p_index);
				if (p_info != null) {
					address_area = p_info.name;
					if (p_info.children != null) {
						c_index = initIndex(p_info.children, info.cityId);
						if (c_index != -1) {
							c_info = p_info.children.get(c_index);
							if (c_info != null) {
								address_area += c_info.name;
								if (c_info.children != null) {
									a_index = initIndex(c_info.children,
											info.districtId);
									if (a_index != -1) {
										a_info = c_info.children.get(a_index);
										if (a_info != null) {
											address_area += a_info.name;
										}
									} else {
										a_index = 0;
									}
								}
							}
						} else {
							c_index = 0;
						}
					}
				}
			} else {
				p_index = 0;
			}

			tv_address_area.setText(address_area);
		}

		ll_address_area_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddressSelect();
			}
		});
		et_address_person_name
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Reacts only to a real Enter key event (event is null for some IME
						// actions): hides the keyboard and consumes the action. Returning false
						// lets the default editor action run.
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							imm.hideSoftInputFromWindow(
									et_address_person_name.getWindowToken(), 0);
							handled = true;
						}
						return handled;
					}
				});

		et_address_person_phone
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							imm.hideSoftInputFromWindow(
									et_address_person_phone.getWindowToken(), 0);
							handled = true;
						}
						return handled;
					}
				});

		et_address_detail
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							imm.hideSoftInputFromWindow(
									et_address_detail.getWindowToken(), 0);
							handled = true;
						}
						return handled;
					}
				});
	}

	private void reqData() {
		// Requires a request built by save() and no post already pending. isReqData is cleared on
		// both the error and the response path so the user can retry.
		if (req != null && !isReqData) {
			isReqData = true;
			AppContext.instance
					.getHttpClient()
					.post("https://api.shop.example/store/addOrUpdateAddress.do",
							BaseBean.class,
							req,
							new NetWorkListener<BaseBean>(mContext) {

								@Override
								public void onErrorResponse(VolleyError error) {
									isReqData = false;
									NetErrorHelper.handleError(AddressEditActivity.this.mContext, error,
											AddressEditActivity.this.mContext);
								}

								@Override
								public void onLoginResponse(BaseBean response) {
									isReqData = false;
									// recode 0 means success. Adding posts an AddressEvent with
									// type 3 and editing posts one with its default type, so
									// listeners can tell the two apart. The screen then closes.
									// Any other code shows the server's message in restr.
									if (response != null
											&& response.recode == 0) {
										if (actionType == 0) {
											showToast("添加地址成功");
											AddressEvent e = new AddressEvent();
											e.type = 3;
											EventBus.getDefault().post(e);
										} else {
											EventBus.getDefault().post(
													new AddressEvent());
											showToast("修改地址成功");
										}

										onBackPressed();

									} else if (response != null) {
										showToast(response.restr);
									}
								}
							});
		}
	}

	/**
	 * Rebuilt on every save() and kept so reqData() can send it.
	 */
	AddOrUpdateAddressReq req;

	/**
	 * Checks fields in a fixed order: name, phone, street, province, then city. It stops at the
	 * first failure, shows a toast and focuses that field or opens the picker. The district is
	 * copied when chosen but is not required.
	 */
	private void save() {
		req = new AddOrUpdateAddressReq();
		req.contactName = et_address_person_name.getText().toString();
		if (StringUtils.isBlank(req.contactName)) {
			Toast.makeText(AddressEditActivity.this, "收件人姓名未填写",
					Toast.LENGTH_SHORT).show();

			// Focus and the keyboard are requested after 400 ms instead of at once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					et_address_person_name.requestFocus();
					imm.showSoftInput(et_address_person_name, 0);
				}
			}, 400);

			return;
		}
		req.contactPhone = et_address_person_phone.getText().toString();
		String errMsg = "";
		if (StringUtils.isBlank(req.contactPhone)) {
			errMsg = "手机号码未填写";
		} else if (req.contactPhone.length() >= 11
				&& req.contactPhone.matches("[1][345678]\\d{0,9}")) {
		} else {
			errMsg = "手机号码不正确";
		}

		if (!StringUtils.isBlank(errMsg)) {
			Toast.makeText(AddressEditActivity.this, errMsg,
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					et_address_person_phone.requestFocus();
					imm.showSoftInput(et_address_person_phone, 0);
				}
			}, 400);

			return;
		}

		req.street = et_address_detail.getText().toString();
		if (StringUtils.isBlank(req.street)) {
			Toast.makeText(AddressEditActivity.this, "详细地址未填写",
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					et_address_detail.requestFocus();
					imm.showSoftInput(et_address_detail, 0);
				}
			}, 400);
			return;
		}

		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		// Codes come from the area objects set when Done was pressed or during edit prefill, not
		// from the wheels' live positions.
		if (this.p_info != null) {
			req.provinceId = this.p_info.code;
		}
		if (this.c_info != null) {
			req.cityId = this.c_info.code;
		}
		if (this.a_info != null) {
			req.districtId = this.a_info.code;
		}

		if (StringUtils.isBlank(req.provinceId)) {
			Toast.makeText(AddressEditActivity.this, "所在地区未填写",
					Toast.LENGTH_SHORT).show();
			showAddressSelect();
			return;
		}

		if (StringUtils.isBlank(req.cityId)) {
			Toast.makeText(AddressEditActivity.this, "所在地区未填写",
					Toast.LENGTH_SHORT).show();
			showAddressSelect();
			return;
		}

		req.actionType = actionType;
		// Only edit mode sends the existing id, taken from the address passed in.
		if (actionType == 2){
			req.addressId = info.addressId;
		}
		reqData();
	}

	private Handler mHandler = new Handler();

	/**
	 * The keyboard is hidden first so it does not cover the bottom dialog. Each wheel's adapter is
	 * built from the current indices, so reopening starts at the last scrolled or prefilled
	 * position.
	 */
	private void showAddressSelect() {
		if (mContext.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(), 0);
		initDialog(R.layout.select_city_with_wheel);
		wv_two_wheels.setViewAdapter(createWheelAdapter(list, p_index));
		wv_two_wheels.setCurrentItem(p_index);

		wv_two_wheels2.setViewAdapter(createWheelAdapter(
				list.get(p_index).children, c_index));
		wv_two_wheels2.setCurrentItem(c_index);

		wv_two_wheels3
				.setViewAdapter(createWheelAdapter(list.get(p_index).children
						.get(c_index).children, a_index));
		wv_two_wheels3.setCurrentItem(a_index);

		wv_two_wheels.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				p_index = wv_two_wheels.getCurrentItem();
				AbstractWheelTextAdapter adapter = (AbstractWheelTextAdapter) wheel
						.getViewAdapter();
				String currentText = (String) adapter.getItemText(wheel
						.getCurrentItem());
				updateCurrentItemTextView(currentText, adapter);

				// A new province resets city and district to their first rows and rebuilds both
				// lower wheels from that province's children.
				c_index = 0;
				a_index = 0;
				wv_two_wheels2.setViewAdapter(createWheelAdapter(
						list.get(p_index).children, c_index));
				wv_two_wheels2.setCurrentItem(c_index);

				wv_two_wheels3
						.setViewAdapter(createWheelAdapter(
								list.get(p_index).children.get(c_index).children,
								a_index));
				wv_two_wheels3.setCurrentItem(a_index);

			}
		});

		wv_two_wheels2.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// p_index is read again from the province wheel so the city list is looked up
				// under the province currently shown.
				p_index = wv_two_wheels.getCurrentItem();
				AbstractWheelTextAdapter adapter = (AbstractWheelTextAdapter) wheel
						.getViewAdapter();
				String currentText = (String) adapter.getItemText(wheel
						.getCurrentItem());
				updateCurrentItemTextView(currentText, adapter);
				// Changing the city rebuilds only the district wheel and moves it to row 0.
				c_index = wv_two_wheels2.getCurrentItem();
				a_index = 0;
				wv_two_wheels3
						.setViewAdapter(createWheelAdapter(
								list.get(p_index).children.get(c_index).children,
								a_index));
				wv_two_wheels3.setCurrentItem(a_index);

			}
		});

		wv_two_wheels3.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The district wheel has nothing below it, so only its index and highlight change.
				a_index = wv_two_wheels3.getCurrentItem();
				AbstractWheelTextAdapter adapter = (AbstractWheelTextAdapter) wheel
						.getViewAdapter();
				String currentText = (String) adapter.getItemText(wheel
						.getCurrentItem());
				updateCurrentItemTextView(currentText, adapter);
			}
		});

		dlg.show();
	}

	/**
	 * Every wheel uses the same row layout: 16 sp text, gray #999999 for normal rows and black for
	 * the selected one. The index is handed to the adapter as its starting row.
	 */
	private <T> ArrayWheelAdapter<T> createWheelAdapter(List<T> list, int index) {
		ArrayWheelAdapter<T> wheelAdapter = new ArrayWheelAdapter<T>(this,
				R.layout.select_city_textview_item, R.id.tv_show_text, index,
				list);
		wheelAdapter.setTextSize(16);
		wheelAdapter.setTextColor(Color.parseColor("#999999"));
		wheelAdapter.setSelectedTextSize(16);
		wheelAdapter.setSelectedTextColor(Color.parseColor("#000000"));
		return wheelAdapter;
	}

	private void updateCurrentItemTextView(String currentText,
			AbstractWheelTextAdapter adapter) {
		// Compares each visible row by its text, so any row whose text equals the current item
		// turns the selected color and every other row the normal color.
		List<TextView> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		TextView textvew;
		for (int i = 0; i < size; i++) {
			textvew = arrayList.get(i);

			if (currentText.equals(textvew.getText().toString())) {
				textvew.setTextColor(adapter.getSelectedTextColor());
			} else {
				textvew.setTextColor(adapter.getTextColor());

			}
		}
	}

	boolean isUserDone;

	/**
	 * 获取城市
	 */
	public void getArea() {
		// Reads the asset line by line and concatenates without newlines, which the JSON parser
		// accepts. The TypeToken gives Gson the generic list type. On any exception nothing is
		// reported and list keeps its previous value.
		try {
			StringBuilder builder = new StringBuilder();
			InputStream in = getAssets().open("newArea.json");
			if (in != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				in.close();

				this.list = gson.fromJson(builder.toString(),
						new TypeToken<List<AddressAreaInfo>>() {
						}.getType());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取省市区对应的索引值
	 */
	public int initIndex(List<AddressAreaInfo> list, String mCode) {
		// Linear search by code: returns the first matching position, or -1 when no node matches,
		// including for an empty list.
		for (int i = 0; i < list.size(); i++) {
			if (mCode.equals(list.get(i).code)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records a page-show event with this page's id each time the screen comes to the
		// foreground.
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

}
