/*
 * Lists albums that can be claimed with a medal and carries out the claim. actionStart launches
 * the screen only when LoginUtils.isLoggedIn() and passes medalId as an extra; onCreate reads it,
 * and reqData fetches the album list with an empty JSON body for setAdapter to bind. Tapping a row
 * calls showExchange, which stores the album in exchangeAlbum and shows a reusable confirm dialog.
 * The dialog's OK button calls reqExchangeAlbum, which on success posts MedalEvnet on the default
 * EventBus and finishes the activity.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.AlbumAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import cn.com.dorbedor.model.ExAlbumsByMedalReq;
import cn.com.dorbedor.model.FindMedalExAlbumsRes;
import cn.com.dorbedor.model.MedalEvnet;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.widget.StarLevelView;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.LoginUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class MedalExAlbumsActivity extends
		BaseActivity {

	public static final String umengId = "medalExAlbumsActivity";
	MedalExAlbumsActivity mContext;

	/**
	 * initView disables pull-refresh and load-more, so the list is loaded once per screen.
	 */
	private XRecyclerView xrv_content;
	NewCommonAdapter<AlbumDetailInfo> adapter;

	boolean isReq;
	AlbumAdapter albumAdapter;
	/**
	 * Created on the first showExchange and reused. Its OK listener reads exchangeAlbum at click
	 * time instead of holding an album, so one dialog serves every row.
	 */
	AlertDialog dlg;

	private TextView tv_album_name;

	// album currently shown in the exchange dialog
	AlbumDetailInfo exchangeAlbum;

	/**
	 * Blocks repeated OK taps while a claim request is in flight; both callbacks clear it.
	 */
	boolean isExReq;

	/**
	 * Read from the intent extra and sent with each claim; the list request does not send it.
	 */
	String medalId;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_medal_ex_albums);
		mContext = this;
		ScreenUtils2.adjustStatusBarHeight(this);
		initView();
		medalId = getIntent().getStringExtra("medalId");
		reqData();
	}

	public static void actionStart(Activity mContext ,String medalId) {
		// When the user is not logged in, nothing is launched and no message is shown.
		if (LoginUtils.isLoggedIn()) {
			Intent it = new Intent(mContext, MedalExAlbumsActivity.class);
			it.putExtra("medalId", medalId);
			mContext.startActivity(it);
		}
	}

	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("领取奖励");
			xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
			LinearLayoutManager lm = new LinearLayoutManager(MedalExAlbumsActivity.this);
			lm.setOrientation(LinearLayoutManager.VERTICAL);
			xrv_content.setLayoutManager(lm);
			xrv_content.setLoadingMoreEnabled(false);
			xrv_content.setPullRefreshEnabled(false);
			xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {

				@Override
				public void onRefresh() {

				}

				@Override
				public void onLoadMore() {

				}
			});
	}

	private void reqData() {
		// The body is the literal "{}".
		AppContext.instance.getHttpClient().post("https://api.media-host.example/au/findMedalExAlbums.do", FindMedalExAlbumsRes.class , "{}" ,new NetWorkListener<FindMedalExAlbumsRes>(mContext){

			@Override
			public void onLoginResponse(FindMedalExAlbumsRes s) {
				// refreshComplete is called in both callbacks to end any refresh indicator before
				// the result is handled.
				xrv_content.refreshComplete();
				isReq = false;
				if (s.recode == 0) {
					// A success code with null datas still shows a toast; the + "" turns a null
					// restr into the text "null" instead of passing null.
					if (s.datas != null) {
						setAdapter(s.datas, false);
					} else {
						showToast(s.restr + "");
					}
				} else {
					showToast(s.restr);
				}
			}

			@Override
			public void onErrorResponse(VolleyError arg0) {
				xrv_content.refreshComplete();
				isReq = false;
				NetErrorHelper.handleError(mContext, arg0, mContext);
			}
		});
	}

	/**
	 * 设置适配器
	 * 
	 * @param datas
	 * @param append
	 *            是否是追加内容
	 */
	private void setAdapter(List<AlbumDetailInfo> datas, boolean append) {
		// The first call creates an adapter bound to item_vip_album_ex; later calls replace the
		// list or append to it. reqData always passes false, so a reload replaces the list.
		if (adapter == null) {
			adapter = new NewCommonAdapter<AlbumDetailInfo>(mContext, datas, R.layout.item_vip_album_ex) {

				@Override
				public void convert(NewViewHolder holder, View convertView, AlbumDetailInfo albumInfo,
						int position) {
					holder.getView(R.id.line).setVisibility(View.VISIBLE);
					TextView tv_vip_album_name = (TextView) holder.getView(R.id.tv_vip_album_name);
					ImageView riv_vip_album_img = (ImageView) holder.getView(R.id.rcriv_vip_album_img);
					StarLevelView slv_album_level = (StarLevelView) holder.getView(R.id.slv_album_level);
					TextView tv_vip_album_level_word = (TextView) holder.getView(R.id.tv_vip_album_level_word);
					
					tv_vip_album_name.setText(albumInfo.albumname);
					ImageLoader.getInstance().displayImage(albumInfo.photo_vip, riv_vip_album_img,
							ImageOptions.albumFindListOptions(), mContext);
					slv_album_level.setLevel(albumInfo.star);
					tv_vip_album_level_word.setText(albumInfo.star_words);
					// The album is stored as the row's tag so the listener gets the album that is
					// bound to this row when it is clicked, even after the view is recycled.
					convertView.setTag(albumInfo);
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlbumDetailInfo ad = (AlbumDetailInfo) v.getTag();
							if (ad != null) {
								showExchange(ad);
							}
						}
					});
				}
			};
			xrv_content.setAdapter(adapter);
		} else {
			if (append) {
				adapter.AppendDatas(datas);
			} else {
				adapter.setDatas(datas);
			}
		}
	}

	public void showExchange(final AlbumDetailInfo ad) {
		// All window setup runs only once; later calls just update the album and show the dialog.
		if (dlg == null) {
			dlg = new AlertDialog.Builder(mContext, R.style.mydialog)
					.create();
			// Showing and dismissing once lets AlertDialog create its window content first, so the
			// content view set below is not replaced when the dialog is shown for real at the end
			// of this method.
			dlg.show();
			dlg.dismiss();
			dlg.setCanceledOnTouchOutside(false);
			Window window = dlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Fixed 355 x 210 dp size, centred; converting to pixels keeps the same physical size
			// across screen densities.
			lp.width = ScreenUtils2.dpToPx(mContext, 355);
			lp.height = ScreenUtils2.dpToPx(mContext,  210);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(android.R.color.white);
			window.setContentView(R.layout.dialog_medal_get_exchange);
			tv_album_name = (TextView) window.findViewById(R.id.tv_album_name);
			((TextView)window.findViewById(R.id.tv_album_words)).setText("领取成功后，请在\"我的-已购专辑\"中刷新查看");
			window.findViewById(R.id.tv_album_select_cancel)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dlg != null && dlg.isShowing()) {
								dlg.dismiss();
							}
						}
					});
			window.findViewById(R.id.tv_album_select_ok).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							reqExchangeAlbum(exchangeAlbum);
						}
					});
		}
		// Refreshed on every call, including when the dialog is reused, so OK always claims the
		// row tapped last.
		exchangeAlbum = ad;
		// The label shows the album's feedback text, not its name.
		tv_album_name.setText(ad.feedback);
		dlg.show();
	}


	/**
	 * Sends the album's albumid with this screen's medalId; isExReq keeps a second tap from
	 * sending a duplicate claim.
	 */
	private void reqExchangeAlbum(final AlbumDetailInfo ad) {
		if (!isExReq) {
			isExReq = true;
			ExAlbumsByMedalReq req = new ExAlbumsByMedalReq();
			req.albumId = ad.albumid;
			req.medalId = medalId;
			AppContext.instance.getHttpClient().post("https://api.media-host.example/au/exAlbumsByMedal.do", BaseBean.class, req ,new NetWorkListener<BaseBean>(mContext){
				@Override
				public void onLoginResponse(BaseBean s) {
					isExReq = false;
					// restr is shown as a toast on both success and failure.
					showToast(s.restr);
					if (s.recode == 0) {
						// Posts MedalEvnet on the default EventBus so subscribers can react to the
						// claim, then closes this screen.
						EventBus.getDefault().post(new MedalEvnet());
						finish();
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					isExReq = false;
					NetErrorHelper.handleError(mContext, arg0, mContext);
				}
			});
		}
	}
}
