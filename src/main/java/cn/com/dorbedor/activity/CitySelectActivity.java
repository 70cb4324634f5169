/*
 * Lets the user pick a province and then one of its cities from a JSON list fetched over HTTP, and
 * saves "province city" as the user's address on the server. The response is parsed with Gson into
 * City objects that fill the province list. Tapping a province swaps in that province's city list
 * and shows the save button. Single selection in the city list is tracked in ischeckList, which
 * runs parallel to citysList. Saving builds an update request from the user record passed in the
 * intent, changing only the address, then on success returns RESULT_OK and finishes. Callers must
 * launch it through actionStart from a PersonInfoActivity.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.AppUserInfo;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.City;
import cn.com.dorbedor.model.UpdateUserInfoReq;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.widget.TitleView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.LoginUtils;

public class CitySelectActivity extends BaseActivity {

	/**
	 * Set by actionStart; the cast there means the launching context must be a PersonInfoActivity.
	 */
	private static PersonInfoActivity activity;

	private TitleView titleView;

	private CommonAdapter<String> cityAdapter;

	private List<String> citysList;

	private List<City> provinceList;

	private CommonAdapter<City> provinceAdapter;

	private ListView provinceListView;

	private ListView cityListView;

	/**
	 * User record read from the intent extra "appUserInfo"; every field except the address is
	 * copied unchanged into the save request.
	 */
	private AppUserInfo orginappUserInfo;

	/**
	 * One flag per entry of citysList, in the same order. It is rebuilt as all false on each
	 * province tap, and a city tap leaves at most one flag true.
	 */
	private List<Boolean> ischeckList = new ArrayList<Boolean>();

	/**
	 * isProvice is true while the province list is showing and decides what back does; isSuccess
	 * is the flag returned to the caller; cityIsCheck is only logged.
	 */
	private boolean cityIsCheck = false, isProvice = true, isSuccess = false;;

	/**
	 * Name of the chosen province, emptied and refilled on each province tap so names from earlier
	 * taps never pile up.
	 */
	private StringBuilder address_result = new StringBuilder();

	/**
	 * Name of the chosen city; emptied on every city tap, so deselecting a city leaves it empty.
	 */
	private StringBuilder city_select = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cityselect);
		initUI();
		orginappUserInfo = getIntent().getParcelableExtra("appUserInfo");
		requesCitiesData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 请求城市数据
	 */
	private void requesCitiesData() {

		String url = "http://203.0.113.10/kjserver/city.json";
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						// Expects a JSON array of City objects; if parsing yields null,
						// setProvinceAdapter clears the list instead.
						provinceList = new Gson().fromJson(json,
								new TypeToken<List<City>>() {
								}.getType());
						setProvinceAdapter();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("请检查网络连接");

					}
				}) {
			// Volley's default parsing picks the charset from the response headers; this override
			// always decodes as UTF-8 so Chinese names come through, falling back to the platform
			// charset.
			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				String utf8String;
				try {
					utf8String = new String(response.data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					utf8String = new String(response.data);
				}
				return Response.success(utf8String,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// Runs asynchronously on the shared request queue, so the province list stays empty until
		// the response arrives.
		AppContext.instance.getHttpClient().addToRequestQueue(stringRequest);
	}

	/**
	 * 设置省份等它的适配
	 */
	private void setProvinceAdapter() {
		if (provinceList != null) {
			provinceAdapter = new CommonAdapter<City>(this, provinceList,
					R.layout.item_selectprovince) {
				@Override
				public void convert(ViewHolder holder, View convertView, City t, int position) {
					holder.setText(R.id.tv_provice, t.getName());
				}
			};
			provinceListView.setAdapter(provinceAdapter);
		} else {
			provinceListView.setAdapter(null);
		}
	}

	/***
	 * 设置城市的适配器
	 */
	private void setCityAdapter() {
		if (citysList != null) {
			cityAdapter = new CommonAdapter<String>(this, citysList,
					R.layout.item_selectcity) {
				@Override
				public void convert(ViewHolder holder, View convertView, String t, int position) {
					// Reads the flag at the same position, so ischeckList must already match
					// citysList in size; the province click handler fills it before calling here.
					if (ischeckList.get(position)) {
						holder.getView(R.id.isCheck_img).setVisibility(
								View.VISIBLE);
					} else {
						holder.getView(R.id.isCheck_img).setVisibility(
								View.INVISIBLE);
					}
					holder.setText(R.id.tv_city, t);
				}
			};
			cityListView.setAdapter(cityAdapter);
		} else {
			cityListView.setAdapter(null);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initUI() {
		initTitleView();
		provinceListView = (ListView) findViewById(R.id.proivceListView);
		cityListView = (ListView) findViewById(R.id.cityListView);

		// 设置监听
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing first keeps the prefix to one province: pick A, go back, pick B, and
				// the result is "B", not "AB".
				address_result.delete(0, address_result.length());
				// Marks the city view as active, so back returns to the provinces instead of
				// closing the screen.
				isProvice = false;
				// The click id is used as the index into provinceList.
				citysList = provinceList.get((int) id).getCitys();
				ischeckList.clear();
				for (String s : citysList) {
					ischeckList.add(false);
				}
				address_result.append(provinceList.get((int) id).getName());
				provinceListView.setVisibility(View.GONE);
				cityListView.setVisibility(View.VISIBLE);
				titleView.setRightBtnVisibility(View.VISIBLE);
				setCityAdapter();
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				city_select.delete(0, city_select.length());
				// Example: with flags [F,T,F], tapping index 0 stores city 0's name and sets
				// [T,F,F]; tapping index 0 again sets [F,F,F] and leaves city_select empty.
				if (!ischeckList.get((int) id)) {
					city_select.append(citysList.get((int) id));
					// 不可多选的
					for (int i = 0; i < ischeckList.size(); i++) {
						ischeckList.set(i, false);
					}
					ischeckList.set((int) id, true);
				} else {
					ischeckList.set((int) id, false);
				}
				// Redraws the rows so the check marks follow the new flags.
				cityAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onBackPressed() {
		LogUtil.error("address_result", address_result.toString() + "哈哈");
		// Back from the province view ends with RESULT_CANCELED. Back from the city view only
		// swaps the lists back; the flags and names stay until the next province tap.
		if (isProvice) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			isProvice = true;
			provinceListView.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			titleView.setRightBtnVisibility(View.GONE);
		}
	}

	private void initTitleView() {
		titleView = (TitleView) findViewById(R.id.titleView);
		// The save button stays hidden until a province has been picked.
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setRightBtnBackground(R.drawable.menu_save);
		titleView.setRightBtnClickListener(titleViewBtnClick);
		titleView.setRightBtn2Visibility(View.GONE);
		titleView.setLeftBtnClickListener(titleViewBtnClick);
	}

	/**
	 * 标题栏按钮的监听器
	 */
	private TitleView.OnBtnClickListener titleViewBtnClick = new TitleView.OnBtnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_left_btn:
				onBackPressed();
				break;

			case R.id.head_right_btn:
				// Saves only if some flag is true. It returns after the first true flag, which is
				// the single selection; with none, it shows the prompt to choose a city.
				for (int i = 0; i < ischeckList.size(); i++) {
					if (ischeckList.get(i)) {
						// Province "A" and city "B" give "A B". The trim on the next call drops
						// the space if either part is empty.
						String address = address_result.toString() + " " + city_select.toString();
						LogUtil.error("onBackPressed", address
								+ "ischeck" + cityIsCheck);
						UpdateUserInfoReq req = new UpdateUserInfoReq(
								orginappUserInfo.getUserid(),
								orginappUserInfo.getPhotourl(),
								orginappUserInfo.getOsskey(),
								orginappUserInfo.getUsername(),
								orginappUserInfo.getEmail(),
								orginappUserInfo.getGender(),
								address.trim(),
								orginappUserInfo.getSignature(),
								orginappUserInfo.getBirthday());

						new AsyncGsonRequest<BaseRes>(
								"http://203.0.113.10/kjserver/au/updAppuserInfo.do",
								req, this) {

							@Override
							protected void onPostExecute(BaseRes res) {
								// A response code of 0 means success here. The result is set
								// before finish so the caller receives it.
								if (res != null && res.recode == 0) {
									showToast("保存成功");
									isSuccess = true;
									setPesonInfoResult();
									finish();
								} else {
									showToast("保存失败");
								}
							}

							@Override
							protected void onPostError(VolleyError error) {
								NetErrorHelper.handleError(
										CitySelectActivity.this, error,
										CitySelectActivity.this);
								LogUtil.errorWithThrowable("AsyncGsonRequest", "更新用户信息失败",
										error);
								showToast("保存失败");
								isSuccess = false;
							}
						}.progess(
								LoginUtils.createLoadingDialog(
										CitySelectActivity.this, "正在保存数据…"))
								.execute();
						return;
					}
				}
				showToast("保存失败，请选择城市");
				break;
			}
		}
	};

	/**
	 * The result arrives in the caller's onActivityResult under requestCode. Passing any context
	 * other than a PersonInfoActivity throws ClassCastException.
	 */
	public static void actionStart(Context context, AppUserInfo appUserInfo, int requestCode) {
		activity = (PersonInfoActivity) context;

		Intent intent = new Intent(activity, CitySelectActivity.class);

		intent.putExtra("appUserInfo", appUserInfo);

		activity.startActivityForResult(intent, requestCode);

	}

	
	/**
	 * 设置城市属性的结果
	 */
	private void setPesonInfoResult() {
		Intent intent = new Intent();
		// isSuccess is set to true just before this is called, so the flag sent back here is true.
		intent.putExtra("CitySelectActivity_address_ischange", isSuccess);
		setResult(RESULT_OK, intent);
	}

}
