/*
 * Shows a category screen with a strip of parent tag types (ll_cate_parent inside sv_cate_parent)
 * beside a RecyclerView of child tags. onCreate builds the views, then reqData posts the shared
 * req. A response received while req.id is blank builds the parent strip through setParent, which
 * selects the first entry. Every successful response fills or replaces the child list. Clicking a
 * parent empties the child list, sets req.id to that type and requests again; clicking a child row
 * reaches the activity's onClick, which opens TagDetailActivity. isReq and reqSeq are shared by
 * all requests so that only the latest response is applied.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindTag;
import cn.com.dorbedor.model.FindTagsByTypeIdReq;
import cn.com.dorbedor.model.FindTagsByTypeIdRes;
import cn.com.dorbedor.model.TagType;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

public class CateNewActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Key passed to MobclickAgent.onEvent for every analytics event on this screen; the event name
	 * goes in the third argument.
	 */
	public static final String umengId = "cateNewActivity";
	CateNewActivity mContext;
	private ImageView iv_main_audio;
	/**
	 * True while a request is in flight, so reqData ignores repeat calls. The latest request's
	 * callbacks clear it, and a parent click forces it false so a switch can always start a new
	 * request.
	 */
	boolean isReq;
	/**
	 * Incremented once per request. Each callback keeps its own value and returns early if a newer
	 * request has started. For example, clicking parent B while A's request (seq 1) is pending
	 * makes reqSeq 2, so A's tags never overwrite B's.
	 */
	private int reqSeq;
	/**
	 * One request object, reused for every call. Its id selects the tag type, and a blank id is
	 * the only case in which the response's tagtypes rebuild the parent strip.
	 */
	FindTagsByTypeIdReq req;
	private int dp80;
	private int dp2;
	private int dp8;
	CateChildAdapter adapter;
	private LinearLayout ll_cate_parent;
	private RecyclerView rv_cate_child;
	private View sv_cate_parent;
	/**
	 * Set only when the strip is built, to the first type; clicks change currentView and req.id
	 * but not this field.
	 */
	TagType currentTypeParent;
	/**
	 * Parent entry currently drawn as selected; a click unselects it before selecting the clicked
	 * entry.
	 */
	View currentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_cate_new);
		mContext = this;
		ScreenUtils2.adjustStatusBarAndBackground(this);
		initView();
		
		// req must exist before reqData, which sends it as the body and reads its id in the
		// callback.
		req = new FindTagsByTypeIdReq();
		reqData();
	}
	private void reqData() {
		if (!isReq) {
			isReq = true;
			// Captured per call so the callbacks below can tell whether they still belong to the
			// newest request.
			final int seq = ++reqSeq;
			AppContext.instance.getHttpClient().post("https://api.media-host.example/tag/findTagsByTypeId.do", FindTagsByTypeIdRes.class, req , new NetWorkListener<FindTagsByTypeIdRes>(mContext){

				@Override
				public void onLoginResponse(FindTagsByTypeIdRes s) {
					// A superseded response is dropped without touching isReq, which the newer
					// request's callback clears.
					if (seq != reqSeq) {
						return;
					}
					isReq = false;
					if (s.recode == 0) {
						// Only the unfiltered request rebuilds the strip; rebuilding on every
						// parent click would reset the selection to the first entry.
						if(StringUtils.isBlank(req.id)){
							setParent(s.tagtypes);
						}
						// The adapter is created on the first success and reused afterwards;
						// change swaps its list, turning a null tags into an empty list.
						if (adapter == null) {
							adapter = new CateChildAdapter(s.tags);
							rv_cate_child.setAdapter(adapter);
						}else {
							adapter.change(s.tags);
						}
					}else {
						showToast(s.restr);
					}
				}

				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (seq != reqSeq) {
						return;
					}
					isReq = false;
					NetErrorHelper.handleError(mContext, arg0, mContext);
				}
			});
		}
	}
	/**
	 * Rebuilds the strip from scratch. Each entry is a dp80-square TextView with a dp2 bottom
	 * margin; the first also gets a dp2 top margin and is marked selected. A null or empty list
	 * hides the container instead.
	 */
	public void setParent(List<TagType> tagtypes) {
		if (tagtypes != null && tagtypes.size() > 0) {
			ll_cate_parent.removeAllViews();
			sv_cate_parent.setVisibility(View.VISIBLE);
			for (int i = 0; i < tagtypes.size(); i++) {
				TagType tagType = tagtypes.get(i);
				LayoutParams lp = new LayoutParams(dp80,dp80);
				TextView tv = (TextView) View.inflate(mContext, R.layout.item_cate_list_parent, null);
				if (i == 0) {
					lp.topMargin = dp2;
					currentView = tv;
					currentView.setSelected(true);
					currentTypeParent = tagType;
				}
				tv.setText(tagType.title);
				tv.setTag(tagType);
				lp.bottomMargin = dp2;
				ll_cate_parent.addView(tv, lp);
				
				// Each entry reads its TagType from the view tag set above, so one listener shape
				// serves all entries.
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TagType tag = (TagType) v.getTag();
						if (tag != null) {
							currentView.setSelected(false);
							v.setSelected(true);
							MobclickAgent.onEvent(mContext, umengId, "cate_parent_click");
							currentView = v;
							if (adapter != null) {
								// Empties the child list at once so the previous type's tags are
								// not shown while the new request is pending.
								adapter.change(new ArrayList<FindTag>());
							}
							req.id = tag.id;
							// Forces a new request even if an earlier one is still pending; the
							// reqSeq check then discards the earlier result.
							isReq = false;
							reqData();
						}
							
					}
				});
			}
		}else {
			sv_cate_parent.setVisibility(View.GONE);
		}
	}
	public static void actionStart(Activity mContext) {
		mContext.startActivity(new Intent(mContext, CateNewActivity.class));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
	}
	private void initView() {
		findViewById(R.id.back_new).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Pixel sizes are computed once here because setParent and ChildViewHolder read them for
		// every entry and row.
		dp80 = ScreenUtils2.dpToPx(mContext, 80);
		dp2 = ScreenUtils2.dpToPx(mContext, 2);
		dp8 = ScreenUtils2.dpToPx(mContext, 8);
		((TextView) findViewById(R.id.tv_title_name)).setText("分类");
		iv_main_audio = (ImageView) findViewById(R.id.iv_main_audio);
			rv_cate_child = (RecyclerView) findViewById(R.id.rv_cate_child);
			LinearLayoutManager lm = new LinearLayoutManager(CateNewActivity.this);
			lm.setOrientation(LinearLayoutManager.VERTICAL);
			rv_cate_child.setLayoutManager(lm);
		ll_cate_parent = (LinearLayout) findViewById(R.id.ll_cate_parent);
		sv_cate_parent = findViewById(R.id.sv_cate_parent);
		
	}
	/**
	 * Holds the child tags for the RecyclerView; both the constructor and change turn null into an
	 * empty list, so getItemCount never sees null.
	 */
	class CateChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {
		List<FindTag> tags;
		CateChildAdapter(List<FindTag> tags){
			this.tags = tags;
			if (this.tags == null) {
				this.tags = new ArrayList<FindTag>();
			}
		}
		@Override
		public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is ignored; each holder inflates its own row with no parent.
			return new ChildViewHolder();
		}
		
		@Override
		public void onBindViewHolder(ChildViewHolder holder, int position) {
			holder.setData(tags.get(position), position);
		}
		
		@Override
		public int getItemCount() {
			return tags.size();
		}
		
		/**
		 * Replaces the whole list and redraws everything; no item-level change notifications are
		 * sent.
		 */
		public void change(List<FindTag> tags) {
			this.tags = tags;
			if (this.tags == null) {
				this.tags = new ArrayList<FindTag>();
			}
			notifyDataSetChanged();
		}
	}
	class ChildViewHolder extends RecyclerView.ViewHolder {
		private final RelativeLayout rl_tag_content;
		private final ImageView iv_tag_img;
		private final TextView tv_tag_name;
		private final TextView tv_tag_desc;

		public ChildViewHolder() {
			super(View.inflate(mContext, R.layout.item_cate_list_child, null));
			rl_tag_content = (RelativeLayout) itemView.findViewById(R.id.rl_tag_content);
			iv_tag_img = (ImageView) itemView.findViewById(R.id.iv_tag_img);
			tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
			tv_tag_desc = (TextView) itemView.findViewById(R.id.tv_tag_desc);
		}

		public void setData(FindTag tag, int position) {
			itemView.setTag(tag);
			tv_tag_name.setText(tag.title);
			tv_tag_desc.setText(tag.profile);
			// Only the first row gets dp8 top padding. The else branch resets the padding because
			// a recycled holder may earlier have been bound at position 0.
			if (position == 0) {
				rl_tag_content.setPadding(0, dp8, 0, 0);
			}else {
				rl_tag_content.setPadding(0, 0, 0, 0);
			}
			ImageLoader.getInstance().displayImage(tag.photos, iv_tag_img, ImageOptions.circleFrameSizedOptions(mContext, 0.5f, Color.parseColor("#c9c9c9")), mContext);
			// Row clicks go to the activity's onClick, which reads the FindTag stored as the item
			// view's tag above.
			itemView.setOnClickListener(mContext);
		}

	}

	/**
	 * Handles child rows only; the back button and the parent entries have their own listeners. A
	 * view without a FindTag tag is ignored.
	 */
	@Override
	public void onClick(View v) {
		FindTag tag = (FindTag) v.getTag();
		if (tag != null) {
			MobclickAgent.onEvent(mContext, umengId, "cate_child_click");
			TagDetailActivity.actionStart(mContext,tag.id);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

}
