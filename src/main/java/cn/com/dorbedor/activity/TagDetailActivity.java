/*
 * Shows one tag: a header with a poster, name and profile, and below it a paged list of the tag's
 * items that open audio, article or video detail screens. onCreate builds a TagDetailReq from the
 * tag id and loads page 1. Refresh and load-more both reuse reqData, which the isLoading flag
 * limits to one request at a time. Each successful response fills the header, hands the page to
 * setAdapter and advances req.pageNum so the next call fetches the following page.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.model.TagDetailReq;
import cn.com.dorbedor.model.TagDetailRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.utils.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

/**
 * 标签（分类、非会员专辑）详情：标签海报、名称、简介和标签下的内容列表，分页加载
 */
@Route(path = "/app/TagDetailActivity")
public class TagDetailActivity extends BaseActivity {

	private String id;
	/**
	 * It is created in onCreate only after the id check; its pageNum always names the next page to
	 * fetch.
	 */
	private TagDetailReq req;
	private boolean isLoading = false;
	private XRecyclerView xrv_content;
	private View header;
	private TextView tv_title;
	/**
	 * It stays null until the first page arrives; later pages reuse it.
	 */
	private NewCommonAdapter<PraiseInfo> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_detail);

		id = getIntent().getStringExtra("id");// 标签id
		// A blank id closes the screen before req, the views or any request exist.
		if (StringUtils.isBlank(id)) {
			finish();
			return;
		}
		req = new TagDetailReq();
		req.rid = id;
		initView();
		reqData();
	}

	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		header = View.inflate(this, R.layout.headview_album_detail, null);
		xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
		xrv_content.setLayoutManager(new LinearLayoutManager(this));
		xrv_content.addHeaderView(header);
		xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// While a request is running, a refresh is refused and its indicator stopped at
				// once. This keeps pageNum from being reset to 1 under a page that is still
				// loading, whose response reads pageNum to decide between replacing and appending.
				if (isLoading) {
					xrv_content.refreshComplete();
					return;
				}
				xrv_content.setLoadingMoreEnabled(true);
				req.pageNum = 1;
				reqData();
			}

			@Override
			public void onLoadMore() {
				reqData();
			}
		});
	}

	private void reqData() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		AppContext.instance.getHttpClient().post("https://api.appservice.example/tag/findTagDetail.do", TagDetailRes.class, req, new NetWorkListener<TagDetailRes>(this) {
			@Override
			public void onLoginResponse(TagDetailRes res) {
				isLoading = false;
				// These are cleared first on every outcome, so a rejected response never leaves
				// the list locked or the spinner running.
				xrv_content.refreshComplete();
				if (res == null || res.recode != 0) {
					return;
				}
				// The header and title update only when tagInfo is present; a response without it
				// keeps the previous header.
				if (res.tagInfo != null) {
					ImageLoader.getInstance().displayImage(res.tagInfo.photob, (ImageView) header.findViewById(R.id.iv_album_img), ImageOptions.homeOptions(), TagDetailActivity.this);
					((TextView) header.findViewById(R.id.tv_album_name)).setText(res.tagInfo.name);
					((TextView) header.findViewById(R.id.tv_album_desc)).setText(res.tagInfo.profile);
					tv_title.setText(res.tagInfo.name);
				}
				if (res.page != null && res.page.page != null) {
					// Page 1, including after a refresh, goes to setDatas and later pages go to
					// AppendDatas. For example, with totalpagecount 2, load-more stays on after
					// page 1, turns off after page 2, and pageNum becomes 3.
					setAdapter(res.page.page, req.pageNum > 1);
					xrv_content.setLoadingMoreEnabled(req.pageNum < res.page.totalpagecount);
					req.pageNum++;
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				xrv_content.refreshComplete();
				NetErrorHelper.handleError(TagDetailActivity.this, error, TagDetailActivity.this);
			}
		});
	}

	private void setAdapter(List<PraiseInfo> infos, boolean isAppend) {
		if (adapter == null) {
			// The first page builds the adapter around the received list; isAppend only matters on
			// later calls.
			adapter = new NewCommonAdapter<PraiseInfo>(this, infos, R.layout.item_collectvideo3) {
				@Override
				public void convert(NewViewHolder holder, View view, final PraiseInfo item, int position) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goDetail(item);
						}
					});
					ImageLoader.getInstance().displayImage(item.photov, (ImageView) holder.getView(R.id.img_video), ImageOptions.smallOptions(), TagDetailActivity.this);
					((TextView) holder.getView(R.id.vedioName)).setText(item.title);
					((TextView) holder.getView(R.id.praiseinfo_tv)).setText(AppUtils.formatCountString(item.praisenum));
					// Tag lists never show the VIP badge that the shared row layout provides.
					holder.getView(R.id.iv_vip_icon).setVisibility(View.GONE);
					TextView tv_date = (TextView) holder.getView(R.id.tv_date);
					switch (item.opetype) {
						case 2:
						case 6:
							// Types 2 and 6 parse duration as seconds and show it as a clock time;
							// type 3 shows the suggested read time; other types leave the date
							// text as bound.
							if (!StringUtils.isBlank(item.duration)) {
								tv_date.setText("时长" + StringUtils.formatSecondsClock(Long.parseLong(item.duration)));
							}
							break;
						case 3:
							tv_date.setText(item.suggestReadTime);
							break;
						default:
							break;
					}
				}
			};
			xrv_content.setAdapter(adapter);
		} else if (isAppend) {
			adapter.AppendDatas(infos);
		} else {
			adapter.setDatas(infos);
		}
	}

	private void goDetail(PraiseInfo info) {
		// Type 2 opens the audio screen with audioId and type 3 the article screen with articleid;
		// type 6 routes to the video screen with videoId; other types do nothing.
		switch (info.opetype) {
			case 2:
				startActivity(new Intent(this, AudioDetailActivity.class).putExtra("audioId", info.resouceid));
				break;
			case 3:
				startActivity(new Intent(this, ReadDetailActivity.class).putExtra("articleid", info.resouceid));
				break;
			case 6:
				ARouter.getInstance().build("/app/VideoDetailActivity").withString("videoId", info.resouceid).navigation(this);
				break;
			default:
				break;
		}
	}

	/**
	 * context must be non-null here; the id goes under the extra key that onCreate reads.
	 */
	public static void actionStart(Context context, String id) {
		Intent intent = new Intent(context, TagDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
}
