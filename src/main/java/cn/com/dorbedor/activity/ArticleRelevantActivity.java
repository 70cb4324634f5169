/*
 * Shows the articles related to one video, identified by the "videoId" extra that actionStart puts
 * in the intent. A single request runs at creation. A non-empty result fills a CommonAdapter and
 * adds a footer whose link opens the full ArticleListActivity. An empty result, a server error or
 * a missing response each shows a toast instead. Tapping a row opens ReadDetailActivity with that
 * article's id.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.FindVideoRelatedPageReq;
import cn.com.dorbedor.model.FindVideoRelatedPageRes;
import cn.com.dorbedor.model.PraiseInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;

/**
 * 相关文章
 * 
 */
public class ArticleRelevantActivity extends BaseActivity {

	ArticleRelevantActivity mContext;
	ListView lv_content;
	boolean isReqData;
	CommonAdapter adapter;
	View foot;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_article_relevant);
		ScreenUtils2.adjustStatusBarHeight(this);
		mContext = this;
		// A blank id leads to onBackPressed, since there is nothing to ask the server for.
		videoId = getIntent().getStringExtra("videoId");
		if (StringUtils.isBlank(videoId)) {
			onBackPressed();
		}
		initView();
		reqData();
	}

	private void initView() {
		// Inflated once here but only attached after a non-empty result arrives, so an empty page
		// shows no "more articles" link.
		foot = View.inflate(this, R.layout.foot_article_relevant, null);
		foot.findViewById(R.id.tv_article_more).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArticleListActivity.actionStart(mContext);
					}
				});
		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null) {
					PraiseInfo info = (PraiseInfo) adapter
							.getItem(position - lv_content.getHeaderViewsCount());
					if (info != null && !StringUtils.isBlank(info.resouceid)) {
						Intent intent = new Intent(mContext,
								ReadDetailActivity.class);
						intent.putExtra("articleid", info.resouceid);
						mContext.startActivity(intent);
					}
				}
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("相关精选");
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void reqData() {
		if (!isReqData) {
			isReqData = true;
			// A fresh request is built on every call and carries only the video id; this endpoint
			// takes no paging.
			FindVideoRelatedPageReq req = new FindVideoRelatedPageReq();
			req.videoId = videoId;
			AppContext.instance.getHttpClient().post("http://api.videoapp.example:8081/articles/findVideoRelatedPage.do",
					FindVideoRelatedPageRes.class, req,
					new NetWorkListener<FindVideoRelatedPageRes>(mContext) {

						@Override
						public void onLoginResponse(FindVideoRelatedPageRes response) {
							isReqData = false;
							if (response != null && response.recode == 0) {
								if (response.list != null
										&& response.list.size() > 0) {
									// The first page replaces any existing data. The footer is
									// added as not selectable, so taps on it reach only its own
									// link and not the row click handler.
									setAdapter(response.list, false);
									lv_content.addFooterView(foot, null, false);
								} else {
									Toast.makeText(mContext, "暂无相关文章",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// A non-zero recode shows the server's restr text; the
								// empty-string prefix turns a null restr into the text "null"
								// rather than passing null.
								if (response != null) {
									Toast.makeText(mContext,
											"" + response.restr,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mContext, "没有数据",
											Toast.LENGTH_SHORT).show();
								}
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							isReqData = false;
							NetErrorHelper.handleError(mContext, error,
									mContext);
						}
					});
		}
	}

	/**
	 * The first call creates and attaches the adapter. Later calls either replace its data or,
	 * with isAppend, merge in new items. Every path ends with notifyDataSetChanged.
	 */
	final void setAdapter(List<PraiseInfo> data, boolean isAppend) {
		if (adapter == null) {
			adapter = new CommonAdapter<PraiseInfo>(mContext, data,
					R.layout.item_article_relevant) {

				@Override
				public void convert(ViewHolder holder, View convertView,
						PraiseInfo info, int position) {
					ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
					TextView tv_name = (TextView) holder.getView(R.id.tv_name);
					TextView praiseinfo_tv = (TextView) holder.getView(R.id.praiseinfo_tv);

					TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);
					tv_desc.setText(info.summary);

					ImageLoader.getInstance().displayImage(info.photov, iv_img,
							ImageOptionsFactory.getSmallestDisplayOptions());
					tv_name.setText(info.title);
					// The praise count is formatted through AppUtils.formatCountString rather than
					// shown raw.
					praiseinfo_tv.setText(AppUtils.formatCountString(info.praisenum));

					TextView tv_date = (TextView) holder.getView(R.id.tv_date);
					// The date line depends on opetype. Type 3 shows the suggested reading time,
					// and types 2 and 6 show "时长" plus the duration formatted as a clock. Any
					// other type leaves the view as it is. Duration must be a decimal string of
					// seconds, because Long.parseLong throws on anything else.
					switch (info.opetype) {
					case 3:
						tv_date.setText(info.suggestReadTime);
						break;
					case 2:
						tv_date.setText("时长"
								+ StringUtils.formatSecondsClock(Long.parseLong(info.duration)));
						break;
					case 6:
						tv_date.setText("时长"
								+ StringUtils.formatSecondsClock(Long.parseLong(info.duration)));
						break;
					default:
						break;
					}
				}

			};
			lv_content.setAdapter(adapter);
		} else {
			if (isAppend) {
				List<PraiseInfo> odata = adapter.getDatas();
				if (data != null && !data.isEmpty()) {
					for (PraiseInfo d : data) {
						// Deduplicates with contains, which uses PraiseInfo.equals, and keeps the
						// existing order. For example, old [A,B] merged with new [B,C] becomes
						// [A,B,C].
						if (!odata.contains(d)) {
							odata.add(d);
						}
					}
					adapter.setDatas(odata);
				}
			} else {
				adapter.setDatas(data);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The id put here is the one onCreate reads; a blank value makes the new screen go straight
	 * back.
	 */
	public static void actionStart(Activity a, String videoId) {
		Intent intent = new Intent(a, ArticleRelevantActivity.class);
		intent.putExtra("videoId", videoId);
		a.startActivity(intent);
	}
}
