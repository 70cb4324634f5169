/*
 * Shows an about screen with the app version, prefixed by "V", and the channel string, plus a back
 * control that closes the activity. onCreate applies the full-screen theme, inflates the layout,
 * adjusts for the status bar and sends clicks to onClick. onResume reports a page-show analytics
 * event through mContext, which onCreate sets beforehand. A separate helper posts a request built
 * from a code string; on failure it passes the error to the shared error helper and shows a toast.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindAppUserInfoByIdReq;
import cn.com.dorbedor.model.MyselfVideoPlayRecordRes;
import cn.com.dorbedor.model.User;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.base.App;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Event id that onResume sends to MobclickAgent together with the "pageshow" label.
	 */
	public static final String umengId = "aboutUsActivity";

	private TextView version;
	private ImageView aboutUs_img;
	private View aboutUs_center;

	private View mBack;
	AboutUsActivity mContext;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}

	private void requestUserInfoByWX_code(String wx_code) {
		FindAppUserInfoByIdReq requestBean = new FindAppUserInfoByIdReq(wx_code);
		String url = "https://api.videoapp.example/myself/myselfVideoPlayRecord.do";
		AppContext.instance.getHttpClient().post(url, MyselfVideoPlayRecordRes.class, requestBean, new NetWorkListener<MyselfVideoPlayRecordRes>(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				NetErrorHelper.handleError(AboutUsActivity.this, error, AboutUsActivity.this);
				AboutUsActivity.this.showToast("请求失败，请检查网络连接");
			}

			@Override
			public void onLoginResponse(MyselfVideoPlayRecordRes result) {
				// A response counts as successful only when it is non-null, its play list is
				// non-null and recode is 0.
				if (result != null && result.getVideoPlayDtos() != null && result.recode == 0) {
					new User();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only back_new is acted on; clicks from aboutUs_center also arrive here but match no
		// case, so nothing happens.
		switch (v.getId()) {
		case R.id.back_new:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up.
		setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
		setContentView(cn.com.dorbedor.R.layout.activity_aboutus2);

		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		version = (TextView) findViewById(cn.com.dorbedor.R.id.version);
		// A version name such as "2.3.1" is shown as "V2.3.1".
		version.setText("V" + AppUtils.getVersionName(AboutUsActivity.this));
		TextView v_qudao = (TextView) findViewById(cn.com.dorbedor.R.id.qudao);
		v_qudao.setText(App.channel);
		aboutUs_center=findViewById(cn.com.dorbedor.R.id.aboutUs_center);
		aboutUs_center.setOnClickListener(this);


		mBack = findViewById(R.id.back_new);
		// The back view id comes from the module's R, so the null check covers a layout that lacks
		// it.
		if (mBack != null) {
			mBack.setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

}
