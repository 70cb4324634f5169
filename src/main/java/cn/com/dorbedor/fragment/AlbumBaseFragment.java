/*
 * Shows a pull-to-refresh list of tag groups under a header with video and audio counts, all
 * filled from one network request. onCreateView inflates the layout, initView sizes images from
 * the screen width and wires the header and refresh listener, then reqData posts the request and
 * its callback writes the counts and passes the groups to setAdapter. The adapter is built once
 * and later only given new data, and its convert lays out each group's tags by hand inside a
 * RelativeLayout. Clicks on tags, video thumbnails and the two header links open other screens,
 * with tags and header links logging an analytics event first.
 */
package cn.com.dorbedor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ContentListActivity;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.model.FindBasicIndexRes;
import cn.com.dorbedor.model.FindTag;
import cn.com.dorbedor.model.PraiseInfo;
import cn.com.dorbedor.model.TagTypesInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class AlbumBaseFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Layout inflated in onCreateView; the generic findViewById below searches only this view, so
	 * it must be set before initView runs.
	 */
	private View root;

	private TextView tv_study_base_video_count;

	private TextView tv_study_base_audio_count;

	private XRecyclerView xrv_content;

	private View header;

	private int dp5;

	private int dp8;

	private int dp15;

	private int img_w;

	private int img_h;

	private int img_w1;

	private int img_h1;

	private int video_w;

	private int video_h;
	
	/**
	 * Set before a post and cleared in both callbacks, so at most one request is in flight at a
	 * time.
	 */
	boolean isReq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_base_album, null);
		initView();
		reqData();
		return root;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView(){
		dp5 = ScreenUtils2.dpToPx(getActivity(), 5);
		dp8 = ScreenUtils2.dpToPx(getActivity(), 8);
		dp15 = ScreenUtils2.dpToPx(getActivity(), 15);
		// Three thumbnails per row share the screen width less 36dp of margins, and the height
		// keeps a 112:79 ratio; with a 1080px screen at density 3, (1080 - 108) / 3 = 324 wide and
		// 324 / 112 * 79 = 228 high after truncation.
		img_w = (int) ((AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(getActivity(), 36)) / 3d);
		img_h = (int) (img_w / 112d * 79d);

		// Full-width banner less 20dp with a 355:137 ratio; with 1080px at density 3, 1080 - 60 =
		// 1020 wide and 1020 / 355 * 137 = 393 high.
		img_w1 = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(getActivity(), 20);
		img_h1 = (int) (img_w1 / 355d * 137d);

		header = View.inflate(getActivity(), R.layout.header_album_base, null);
		tv_study_base_video_count = (TextView) header
				.findViewById(R.id.tv_study_base_video_count);
		tv_study_base_audio_count = (TextView) header
				.findViewById(R.id.tv_study_base_audio_count);
		header.findViewById(R.id.ll_album_base).getLayoutParams().width = AppContext.instance.getScreenWidth();
		header.findViewById(R.id.ll_study_base_video).setOnClickListener(this);
		header.findViewById(R.id.ll_study_base_audio).setOnClickListener(this);

		xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
		xrv_content.addHeaderView(header);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		xrv_content.setLayoutManager(mLayoutManager);
		// The adapter field outlives the view, so when the view is created again the existing
		// adapter is attached at once instead of waiting for the reply.
		if (adapter != null)
			xrv_content.setAdapter(adapter);
		// Only pull-to-refresh is used, which is why onLoadMore is empty.
		xrv_content.setLoadingMoreEnabled(false);
		xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				reqData();
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	private void reqData() {
		// A refresh that arrives while a request is pending is dropped; the pending request's
		// callback still ends the refresh spinner.
		if(!isReq){
			isReq = true;
			AppContext.instance.getHttpClient().post("https://api.videoapp.example/learning/findBasicIndex.do",
					FindBasicIndexRes.class, "",
					new NetWorkListener<FindBasicIndexRes>(getActivity()) {

						@Override
						public void onLoginResponse(FindBasicIndexRes result) {
							// Called first so the spinner stops even when the result is null, in
							// which case counts and list stay as they were.
							isReq = false;
							xrv_content.refreshComplete();
							if (result != null) {
								tv_study_base_video_count
										.setText(result.videoCount);
								tv_study_base_audio_count
										.setText(result.audioCount);
								// A null or empty group list becomes an empty list, so groups from
								// an earlier load are cleared.
								if (result.tagTypes != null
										&& result.tagTypes.size() > 0)
									setAdapter(result.tagTypes);
								else
									setAdapter(new ArrayList<TagTypesInfo>());
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							xrv_content.refreshComplete();
							// On error the list is emptied, but the header counts keep their last
							// text.
							setAdapter(new ArrayList<TagTypesInfo>());
							isReq = false;
							NetErrorHelper.handleError(getActivity(), error,
									AlbumBaseFragment.this);
						}
					});
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the list; every later call only
	 * replaces the adapter's data.
	 */
	private void setAdapter(List<TagTypesInfo> list) {
		if (adapter == null) {
			adapter = new NewCommonAdapter<TagTypesInfo>(getActivity(), list,
					R.layout.item_study_base) {

				@Override
				public void convert(NewViewHolder holder, View item,
						TagTypesInfo t, int index) {
					TextView tv_tag_name = (TextView) holder.getView(R.id.tv_tag_name);
					tv_tag_name.setText(t.title);
					RelativeLayout rl_tag_content = (RelativeLayout) holder
							.getView(R.id.rl_tag_content);
					rl_tag_content.getLayoutParams().width = AppContext.instance.getScreenWidth();
					// The holder's container may still hold the children of the group it showed
					// before, so it is emptied before rebuilding.
					rl_tag_content.removeAllViews();

					if (t.tags != null && t.tags.size() > 0) {
						for (int i = 0; i < t.tags.size(); i++) {
							View v;
							RelativeLayout.LayoutParams lp;
							FindTag findTag = t.tags.get(i);
							// Position stored on the tag so tagClick can include the group and
							// item numbers in its analytics event.
							findTag.index = index;
							findTag.item_index = i;
							// child ids are (index + 1) * 1000 + i so items can be placed relative to their siblings
							if (t.showstyle == 1) {
								v = View.inflate(getActivity(),
										R.layout.item_base_album_type_1, null);
								ImageView img = (ImageView) v
										.findViewById(R.id.img);
								img.getLayoutParams().width = img_w;
								img.getLayoutParams().height = img_h;
								v.setId((index + 1) * 1000 + i);

								lp = new RelativeLayout.LayoutParams(img_w, img_h);
								lp.leftMargin = dp8;
								// Column 0 starts a row below the item three places back, other
								// columns sit right of and top-aligned with the previous item; for
								// group 0, i = 3 goes below id 1000 and i = 4 goes right of id
								// 1003.
								if (i % 3 == 0) {
									lp.topMargin = dp8;
									if (i > 0)
										lp.addRule(
												RelativeLayout.BELOW,
												(index + 1) * 1000 + i - 3);
								} else {
									lp.addRule(RelativeLayout.RIGHT_OF,
											(index + 1) * 1000 + i - 1);
									lp.addRule(RelativeLayout.ALIGN_TOP,
											(index + 1) * 1000 + i - 1);
								}

								ImageLoader.getInstance().displayImageInFragment(findTag.photos, img, ImageOptions.middleDefaultOptions(),
										AlbumBaseFragment.this);
							} else {
								v = View.inflate(getActivity(),
										R.layout.item_base_album_type_2, null);
								v.setId((index + 1) * 1000 + i);
								ImageView img = (ImageView) v
										.findViewById(R.id.img);
								img.getLayoutParams().width = img_w1;
								img.getLayoutParams().height = img_h1;
								// Video sizes are computed once and reused: three across the
								// screen less 42dp with a 120:70 ratio, so 1080px at density 3
								// gives (1080 - 126) / 3 = 318 wide and 185 high.
								if(video_h == 0){
									double videoWidth = ((double) AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(
											getActivity(), 42)) / 3d;
									video_w = (int) videoWidth;
									video_h = (int) (videoWidth / 120d * 70d);
								}

								View ll_video_lists = v
										.findViewById(R.id.ll_video_lists);
								ImageView img_video_1 = (ImageView) v
										.findViewById(R.id.img_video_1);
								ImageView img_video_2 = (ImageView) v
										.findViewById(R.id.img_video_2);
								ImageView img_video_3 = (ImageView) v
										.findViewById(R.id.img_video_3);
								img_video_1.getLayoutParams().width = video_w;
								img_video_1.getLayoutParams().height = video_h;
								img_video_2.getLayoutParams().width = video_w;
								img_video_2.getLayoutParams().height = video_h;
								img_video_3.getLayoutParams().width = video_w;
								img_video_3.getLayoutParams().height = video_h;
								RelativeLayout rl_video_1 = (RelativeLayout) v
										.findViewById(R.id.rl_video_1);
								RelativeLayout rl_video_2 = (RelativeLayout) v
										.findViewById(R.id.rl_video_2);
								RelativeLayout rl_video_3 = (RelativeLayout) v
										.findViewById(R.id.rl_video_3);
								rl_video_1.getLayoutParams().width = video_w;
								rl_video_1.getLayoutParams().height = video_h;
								rl_video_2.getLayoutParams().width = video_w;
								rl_video_2.getLayoutParams().height = video_h;
								rl_video_3.getLayoutParams().width = video_w;
								rl_video_3.getLayoutParams().height = video_h;
								// Up to three of the tag's videos are shown and any further ones
								// ignored; each shown slot carries its video as the view tag for
								// videoClick, and unused slots go INVISIBLE with no listener so
								// the others keep their positions.
								if (findTag.videos != null && findTag.videos.size() > 0) {
									ll_video_lists.setVisibility(View.VISIBLE);
									rl_video_1.setVisibility(View.VISIBLE);
									rl_video_1.setTag(findTag.videos.get(0));
									rl_video_1
											.setOnClickListener(videoClick);
									ImageLoader.getInstance().displayImageInFragment(findTag.videos.get(0).photov, img_video_1, ImageOptions.middleDefaultOptions(), AlbumBaseFragment.this);
									if (findTag.videos.size() >= 2) {
										rl_video_2.setTag(findTag.videos.get(1));
										rl_video_2.setVisibility(View.VISIBLE);
										rl_video_2
												.setOnClickListener(videoClick);
										ImageLoader.getInstance().displayImageInFragment(findTag.videos.get(1).photov, img_video_2, ImageOptions.middleDefaultOptions(), AlbumBaseFragment.this);
										if (findTag.videos.size() >= 3) {
											rl_video_3.setTag(findTag.videos.get(2));
											rl_video_3
													.setVisibility(View.VISIBLE);
											rl_video_3
													.setOnClickListener(videoClick);
											ImageLoader.getInstance().displayImageInFragment(findTag.videos.get(2).photov, img_video_3, ImageOptions.middleDefaultOptions(), AlbumBaseFragment.this);
										} else {
											rl_video_3
													.setVisibility(View.INVISIBLE);
											rl_video_3.setOnClickListener(null);
										}
									} else {
										rl_video_2
												.setVisibility(View.INVISIBLE);
										rl_video_2.setOnClickListener(null);
										rl_video_3
												.setVisibility(View.INVISIBLE);
										rl_video_3.setOnClickListener(null);
									}
								} else {
									ll_video_lists.setVisibility(View.GONE);
								}

								TextView tv_title = (TextView) v
										.findViewById(R.id.tv_title);
								TextView tv_desc = (TextView) v
										.findViewById(R.id.tv_desc);
								tv_desc.setMaxLines(3);
								tv_desc.setTextColor(Color.parseColor("#323232"));
								tv_title.setText(findTag.title);
								tv_desc.setText(findTag.profile);

								lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// The first card gets an 8dp top margin, later ones 15dp and are
								// placed below the previous card's id.
								if (i == 0)
									lp.topMargin = dp8;
								else
									lp.topMargin = dp15;
								lp.leftMargin = dp8;
								if (i != 0) {
									lp.addRule(RelativeLayout.BELOW, (index + 1)
											* 1000 + i - 1);
								}
								ImageLoader.getInstance().displayImageInFragment(findTag.photos, img, ImageOptions.roundOptions(getActivity()), AlbumBaseFragment.this);
							}

							ImageView iv_update_tag = (ImageView) v.findViewById(R.id.iv_update_tag);
							// updstatus 1 and 2 pick one of two update badges; any other value
							// hides the badge.
							switch (findTag.updstatus) {
							case 1:
								iv_update_tag.setImageResource(R.drawable.find_has_update_icon);
								iv_update_tag.setVisibility(View.VISIBLE);
								break;
							case 2:
								iv_update_tag.setImageResource(R.drawable.find_today_update_icon);
								iv_update_tag.setVisibility(View.VISIBLE);
								break;
							default:
								iv_update_tag.setVisibility(View.GONE);
								break;
							}
							
							// The item view carries its FindTag so the shared tagClick listener
							// knows which tag was tapped.
							v.setTag(findTag);
							v.setOnClickListener(tagClick);
							rl_tag_content.addView(v, lp);
						}
					}
				}
			};
			xrv_content.setAdapter(adapter);
		} else {
			adapter.setDatas(list);
		}
	}

	/**
	 * Raw-typed and null until the first reply arrives.
	 */
	NewCommonAdapter adapter;

	/**
	 * Shared by all video slots; reads the PraiseInfo stored as the slot's tag and opens its
	 * detail screen by resource id.
	 */
	View.OnClickListener videoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PraiseInfo p = (PraiseInfo) v.getTag();
			if (p != null) {
				VideoDetailActivity.actionStart(getActivity(), p.resouceid);
			}
		}
	};

	/**
	 * Logs an event named from the stored positions, such as "type_0_index_2_click" for group 0
	 * item 2, then opens the tag's detail screen by id.
	 */
	View.OnClickListener tagClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FindTag f = (FindTag) v.getTag();
			MobclickAgent.onEvent(HomeActivity.homeActivity, StudyFragment.umengId, "type_" + f.index + "_index_"
					+ f.item_index + "_click");
			if (f != null) {
				TagDetailActivity.actionStart(getActivity(), f.id);
			}
		}
	};

	/**
	 * Unchecked cast to whatever the caller assigns to, so a wrong type fails with a
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		return (T) root.findViewById(id);
	}

	/**
	 * Header links open the content list, with 0 for videos and 1 for audio, after logging a
	 * matching event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_study_base_video:
			MobclickAgent.onEvent(HomeActivity.homeActivity, StudyFragment.umengId, "video_list_click");
			ContentListActivity
					.actionStart(getActivity(), 0);
			break;
		case R.id.ll_study_base_audio:
			MobclickAgent.onEvent(HomeActivity.homeActivity, StudyFragment.umengId, "audio_list_click");
			ContentListActivity
					.actionStart(getActivity(), 1);
			break;

		default:
			break;
		}
	}

}
