/*
 * Shows all medals in a grid three cells wide. reqMedals posts a FindUserMedalsReq built with "1"
 * and passes the response's list of lists to setAdapter. Each inner list becomes one adapter row,
 * and convert lays its medals out in a RelativeLayout as medal_w-wide cells. Tapping a medal opens
 * a MedalDialog for it. isReqMedals keeps a second request from starting while one is pending.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.model.FindUserMedalsReq;
import cn.com.dorbedor.model.FindUserMedalsRes_in;
import com.example.modulecommon.entity.MedalsInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.MedalDialog;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class MedalListActivity extends BaseActivity{
	
	public static final String umengId = "medalListActivity";
	MedalListActivity mContext;
	private XRecyclerView xrv_content;
	/**
	 * Each item is a whole row's list of medals, not a single medal.
	 */
	NewCommonAdapter<List<MedalsInfo>> adapter;
	boolean isReqMedals;
	/**
	 * A third of the screen width, so three cells span a row. Integer division drops the
	 * remainder: 1080 gives 360, and so does 1081.
	 */
	private int medal_w;
	private int dp12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_medal_list);
		mContext = this;
		ScreenUtils2.adjustStatusBarAndBackground(this);
		initView();
		reqMedals();
	}
	public static void actionStart(Activity mContext) {
		mContext.startActivity(new Intent(mContext, MedalListActivity.class));
	}
	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		medal_w = AppContext.instance.getScreenWidth() / 3;
		((TextView) findViewById(R.id.tv_title_name)).setText("全部勋章");
		xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
		LinearLayoutManager lm = new LinearLayoutManager(MedalListActivity.this);
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		xrv_content.setLayoutManager(lm);
		xrv_content.setLoadingMoreEnabled(false);
		xrv_content.setPullRefreshEnabled(false);
	}
	/**
	 * Ignores calls while a request is pending; both callbacks clear the flag.
	 */
	public void reqMedals() {
		if (!isReqMedals) {
			isReqMedals = true;
			FindUserMedalsReq req = new FindUserMedalsReq("1");
			AppContext.instance.getHttpClient().post("https://api.media-host.example/au/findUserMedals.do", FindUserMedalsRes_in.class, req , new NetWorkListener<FindUserMedalsRes_in>(mContext){

				@Override
				public void onLoginResponse(FindUserMedalsRes_in s) {
					isReqMedals = false;
					if (s.recode == 0) {
						// Always replaces the list, since isAppend is false.
						setAdapter(s.datas, false);
					}else {
						showToast(s.restr);
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					isReqMedals = false;
					NetErrorHelper.handleError(mContext,  arg0, mContext);
				}
			});
		}
	}
	
	private void setAdapter(List<List<MedalsInfo>> datas, boolean isAppend) {
		if (adapter == null) {
			// Computed before the adapter exists, because convert reads dp12 for dividers.
			dp12 = ScreenUtils2.dpToPx(mContext, 12);
			adapter = new NewCommonAdapter<List<MedalsInfo>>(mContext, datas,  R.layout.item_medal_line) {

				@Override
				public void convert(NewViewHolder holder, View convertView, List<MedalsInfo> t, final int position) {
					
					RelativeLayout root_layout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
					// Row views are recycled, so the previous row's medal views and divider are
					// removed before rebuilding.
					root_layout.removeAllViews();
					for (int i = 0; i < t.size(); i++) {
						MedalsInfo mi = t.get(i);
						View medalView = View.inflate(mContext, R.layout.item_medal_single, null);
						ImageView iv_medals_img = (ImageView) medalView.findViewById(R.id.iv_medals_img);
						TextView tv_medals_name = (TextView) medalView.findViewById(R.id.tv_medals_name);
						ImageLoader.getInstance().displayImage(mi.medalimg, iv_medals_img, ImageOptions.middleDefaultOptions(), mContext);
						tv_medals_name.setText(mi.medalname);
						medalView.setTag(mi);
						medalView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MedalsInfo tag = (MedalsInfo) v.getTag();
								if (tag != null) {
									new MedalDialog(mContext, tag).show();
								}
							}
						});
						// Ids 1000 + i let later cells refer to earlier ones in RelativeLayout
						// rules; they only need to be unique within this root_layout.
						medalView.setId(i + 1000);
						LayoutParams lp1 = new LayoutParams(medal_w, LayoutParams.WRAP_CONTENT);
						
						// Placement, traced: cell 0 sits top-left; cells 1 and 2 are RIGHT_OF and
						// ALIGN_TOP the previous cell; cell 3 starts a new line BELOW id 1000
						// (cell 0); cell 4 goes right of cell 3, and so on. Inner lists longer
						// than three therefore wrap into extra lines.
						if (i % 3 == 0) {
							if(i != 0){
								lp1.addRule(RelativeLayout.BELOW, i+1000 - 3);
							}
						}else {
							lp1.addRule(RelativeLayout.RIGHT_OF, i+1000 - 1);
							lp1.addRule(RelativeLayout.ALIGN_TOP, i+1000 - 1);
						}
						root_layout.addView(medalView, lp1);
						
						LayoutParams llp = new LayoutParams(medal_w, LayoutParams.WRAP_CONTENT);
					}
					
					// Every row except the first gets a divider with 12 dp side margins. It has no
					// placement rules, so it sits at the top of the row and marks the boundary
					// with the row above.
					if (position != 0) {
						View view = new View(mContext);
						// Height 2 is in pixels, not dp.
						LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
						llp.rightMargin = dp12;
						llp.leftMargin = dp12;
						view.setBackgroundColor(Color.parseColor("#efefef"));
						root_layout.addView(view, llp);
					}
				}
					
					
			};
			xrv_content.setAdapter(adapter);
		} else {
			if (isAppend) {
				adapter.AppendDatas(datas);
			} else {
				adapter.setDatas(datas);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}
}
