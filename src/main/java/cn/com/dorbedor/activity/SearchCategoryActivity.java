/*
 * Search landing screen: eight category images each open SCategoryResultActivity with a fixed
 * category name, tapping the search bar or field opens SearchNewActivity, and the cancel text
 * closes the screen. A list of hot videos is filled by one request for page 1 with 15 items; the
 * list gets an empty adapter at once and a fresh adapter when the response carries videos. Tapping
 * a hot video opens VideoDetailActivity for that video's id. The current instance is also kept in
 * a public static field.
 */
package cn.com.dorbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindVideosReq;
import cn.com.dorbedor.model.FindVideosRes;
import cn.com.dorbedor.model.VideoInfo;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.util.LogUtil;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击"搜索"Activity
 */
public class SearchCategoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the newest instance in onCreate and not cleared in this class, so other code can
	 * reach the activity through it.
	 */
	public static SearchCategoryActivity searchCategoryActivity;
	private LinearLayout search_layout;
	private EditText search_et;// 搜索输入框
	private TextView search_tv;// 取消键
	private ImageView newRecords_img;// 新史记
	private ImageView Biography_img;// 人物传
	private ImageView chorography_img;// 地方志
	private ImageView beautySay_img;// 美丽说
	private ImageView strangeTalk_img;// 奇怪谈
	private ImageView nature_img;// 自然界
	private ImageView militarist_img;// 军事家
	private ImageView decodePerson_img;// 解密者
	private CommonAdapter<VideoInfo> hotVideoAdapter;
	private ListView hotVideo_ListView;
	/**
	 * Replaced, not appended to, by the hot-video response, so the click handler reads the same
	 * list the current adapter shows.
	 */
	private List<VideoInfo> hotVideoList = new ArrayList<VideoInfo>();
	/**
	 * Used only for the single hot-video request; no further pages are requested here.
	 */
	private final int PAGENUM = 1;// 请求的页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchCategoryActivity = this;
		if (hotVideoList.size() > 0)
			hotVideoList.clear();
		setContentView(R.layout.activity_searchcategory);

		initUI();
		// Order matters: initUI must run first because setHotAdapter sets the adapter on
		// hotVideo_ListView, which is null until found; the still-empty list shows no rows until
		// the request returns.
		setHotAdapter();
		HotVideoReq();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * 热门影片请求
	 */
	private void HotVideoReq() {

		FindVideosReq req = new FindVideosReq();
		req.pageNum = PAGENUM;
		req.pageSize = 15;

		new AsyncGsonRequest<FindVideosRes>("http://203.0.113.1/kjserver/watch/findHotVideos.do", req, this) {
			@Override
			protected void onPostExecute(FindVideosRes t) {
				// Only a non-null response with recode 0 and a non-empty videoInfos list changes
				// the screen; any other reply, including an empty page, leaves the current list as
				// it is.
				if (t != null && t.recode == 0) {
					if (t.videopage != null && t.videopage.videoInfos != null && !t.videopage.videoInfos.isEmpty()) {

						// The response list becomes the backing list and a new adapter is built
						// around it instead of notifying the old one.
						hotVideoList = t.videopage.videoInfos;
						setHotAdapter();
					}

				}
			}

			@Override
			protected void onPostError(VolleyError error) {
				// Network failures are handed to NetErrorHelper with this activity as both
				// arguments, then logged together with the error.
				NetErrorHelper.handleError(SearchCategoryActivity.this, error, SearchCategoryActivity.this);
				LogUtil.errorWithThrowable("AsyncGsonRequest", "", error);
			}
		}.execute();
	}

	protected void setHotAdapter() {
		// A null list removes the list view's adapter; an empty list still gets an adapter that
		// simply shows no rows.
		if (hotVideoList != null) {
			hotVideoAdapter = new CommonAdapter<VideoInfo>(this, hotVideoList, R.layout.item_searchhistory) {
				@Override
				public void convert(ViewHolder holder, View convertView, VideoInfo t, int position) {
					// Each row shows only the video title, using the search-history row layout.
					holder.setText(R.id.tv_historyName, t.title);
				}
			};

			hotVideo_ListView.setAdapter(hotVideoAdapter);
		} else {
			hotVideo_ListView.setAdapter(null);
		}
	}

	private void initUI() {
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		search_et = (EditText) findViewById(R.id.search_et);
		search_tv = (TextView) findViewById(R.id.search_tv);
		newRecords_img = (ImageView) findViewById(R.id.NewRecords_img);
		Biography_img = (ImageView) findViewById(R.id.Biography_img);
		chorography_img = (ImageView) findViewById(R.id.chorography_img);
		beautySay_img = (ImageView) findViewById(R.id.BeautySay_img);
		strangeTalk_img = (ImageView) findViewById(R.id.StrangeTalk_img);
		nature_img = (ImageView) findViewById(R.id.Nature_img);
		militarist_img = (ImageView) findViewById(R.id.militarist_img);
		decodePerson_img = (ImageView) findViewById(R.id.decodePerson_img);
		hotVideo_ListView = (ListView) findViewById(R.id.hotVideo_ListView);
		hotVideo_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, indexes hotVideoList to pick the video whose videoid is
				// passed to the detail screen.
				VideoDetailActivity.actionStart(SearchCategoryActivity.this, hotVideoList.get((int) id).videoid);
			}
		});

		// The bar layout and the text field share one handler, so a tap on either opens the
		// separate search screen instead of typing here.
		search_layout.setOnClickListener(this);
		search_et.setOnClickListener(this);
		search_tv.setOnClickListener(this);
		newRecords_img.setOnClickListener(this);
		Biography_img.setOnClickListener(this);
		chorography_img.setOnClickListener(this);
		beautySay_img.setOnClickListener(this);
		strangeTalk_img.setOnClickListener(this);
		nature_img.setOnClickListener(this);
		militarist_img.setOnClickListener(this);
		decodePerson_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
		case R.id.search_et:
			Intent intent = new Intent(SearchCategoryActivity.this, SearchNewActivity.class);
			startActivity(intent);
			break;
		// Cancel only finishes this screen and returns to the previous one.
		case R.id.search_tv:
			finish();
			break;
		// Every category case launches the same result activity and differs only in the
		// categoryName extra, which that activity shows as its title and passes to its fragment.
		case R.id.NewRecords_img:
			Intent itt1 = new Intent(this, SCategoryResultActivity.class);
			itt1.putExtra("categoryName", "新史记");
			startActivity(itt1);
			// 进入这个分类的result页面
			break;
		case R.id.Biography_img:
			Intent itt2 = new Intent(this, SCategoryResultActivity.class);
			itt2.putExtra("categoryName", "人物传");
			startActivity(itt2);
			break;
		case R.id.chorography_img:
			Intent itt3 = new Intent(this, SCategoryResultActivity.class);
			itt3.putExtra("categoryName", "地方志");
			startActivity(itt3);
			break;
		case R.id.BeautySay_img:
			Intent itt4 = new Intent(this, SCategoryResultActivity.class);
			itt4.putExtra("categoryName", "美丽说");
			startActivity(itt4);
			break;
		case R.id.StrangeTalk_img:
			Intent itt5 = new Intent(this, SCategoryResultActivity.class);
			itt5.putExtra("categoryName", "奇怪谈");
			startActivity(itt5);
			break;
		case R.id.Nature_img:
			Intent itt6 = new Intent(this, SCategoryResultActivity.class);
			itt6.putExtra("categoryName", "自然界");
			startActivity(itt6);
			break;
		case R.id.militarist_img:
			Intent itt7 = new Intent(this, SCategoryResultActivity.class);
			itt7.putExtra("categoryName", "军事家");
			startActivity(itt7);
			break;
		case R.id.decodePerson_img:
			Intent itt8 = new Intent(this, SCategoryResultActivity.class);
			itt8.putExtra("categoryName", "解密者");
			startActivity(itt8);
			break;
		default:
			break;
		}
	}
}
