/*
 * Builds a two-level category screen: a column of parent tag types next to a RecyclerView of child
 * tags. A single request, reqData, fills both lists. While req.id is blank, its reply also builds
 * the parent column; clicking a parent sets req.id to that type's id, clears the list and requests
 * again. isReq and reqSeq together make sure only the reply to the latest request is applied.
 * Clicking a child tag opens TagDetailActivity with that tag's id.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindTag;
import cn.com.dorbedor.model.FindTagsByTypeIdReq;
import cn.com.dorbedor.model.FindTagsByTypeIdRes;
import cn.com.dorbedor.model.TagType;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class CateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_main_audio;
    private RecyclerView rv_cate_child;
    private LinearLayout ll_cate_parent;
    CateActivity mContext;
    private View sv_cate_parent;
    /**
     * Parent item currently shown as selected; its selection is cleared when another parent is
     * clicked.
     */
    View currentView;
    CateChildAdapter adapter;
    /**
     * Pixel sizes computed once in initView: dp80 is the width and height of each parent item, and
     * dp2 is their margin.
     */
    private int dp80;
    private int dp2;
    /**
     * True while a request is in flight. reqData returns early while it is set, and a parent click
     * clears it to force a new request.
     */
    boolean isReq;
    /**
     * Counter raised by each request; a callback whose captured number no longer matches belongs
     * to an older request and is ignored.
     */
    private int reqSeq;
    TagType currentTypeParent;
    public static final String umengId = "cateNewActivity";
    /**
     * Shared request object created in onCreate; each parent click overwrites req.id with the
     * clicked type's id.
     */
    FindTagsByTypeIdReq req;
    /**
     * Top padding in pixels given only to the first child row.
     */
    private int dp8;

    class ChildViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rl_tag_content;
        private final ImageView iv_tag_img;
        private final TextView tv_tag_name;
        private final TextView tv_tag_desc;

        public ChildViewHolder() {
            // Inflated with a null parent, so no root layout parameters from the item layout are
            // attached here.
            super(View.inflate(mContext, cn.com.dorbedor.R.layout.item_cate_list_child, null));
            rl_tag_content = (RelativeLayout) itemView.findViewById(cn.com.dorbedor.R.id.rl_tag_content);
            iv_tag_img = (ImageView) itemView.findViewById(cn.com.dorbedor.R.id.iv_tag_img);
            tv_tag_name = (TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_tag_name);
            tv_tag_desc = (TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_tag_desc);
        }

        public void setData(FindTag tag, int position) {
            // The tag is stored on the row so the activity's shared onClick can recover which
            // FindTag was tapped.
            itemView.setTag(tag);
            tv_tag_name.setText(tag.title);
            tv_tag_desc.setText(tag.profile);
            // Only the first row gets dp8 top padding. The else branch is needed because holders
            // are recycled, so a holder that was first may be rebound at a later position.
            if (position == 0)
                rl_tag_content.setPadding(0, dp8, 0, 0);
            else
                rl_tag_content.setPadding(0, 0, 0, 0);
            ImageLoader.getInstance().displayImage(tag.photos, iv_tag_img, ImageOptions.circleFrameSizedOptions(mContext, 0.5f, Color.parseColor("#c9c9c9")), mContext);
            // Every row shares the activity as its click listener rather than getting a new
            // listener per bind.
            itemView.setOnClickListener(mContext);
        }
    }

    class CateChildAdapter extends RecyclerView.Adapter<ChildViewHolder> {

        List<FindTag> tags;

        /**
         * A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
         * null; change applies the same rule.
         */
        CateChildAdapter(List<FindTag> tags) {
            this.tags = tags;
            if (tags == null)
                this.tags = new ArrayList<>();
        }


        public void change(List<FindTag> tags) {
            this.tags = tags;
            if (tags == null)
                this.tags = new ArrayList<>();
            // Redraws the whole list, since the new list may differ entirely from the old one.
            notifyDataSetChanged();
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChildViewHolder();
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, int position) {
            FindTag findTag = tags.get(position);
            holder.setData(findTag, position);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, CateActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dp80 = ScreenUtils2.dpToPx(mContext, 80.0F);
        dp2 = ScreenUtils2.dpToPx(mContext, 2.0F);
        dp8 = ScreenUtils2.dpToPx(mContext, 8.0F);
        TextView tv_new_title = (TextView) findViewById(R.id.tv_new_title);
        tv_new_title.setText("分类");
        iv_main_audio = (ImageView) findViewById(cn.com.dorbedor.R.id.iv_main_audio);
        rv_cate_child = (RecyclerView) findViewById(cn.com.dorbedor.R.id.rv_cate_child);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_cate_child.setLayoutManager(layoutManager);
        ll_cate_parent = (LinearLayout) findViewById(cn.com.dorbedor.R.id.ll_cate_parent);
        sv_cate_parent = findViewById(cn.com.dorbedor.R.id.sv_cate_parent);
    }

    /**
     * Posts req and applies the reply: a recode of 0 updates the lists, and any other code shows
     * res.restr as a toast. Calls made while isReq is set are dropped, so a caller that wants a
     * new request must clear isReq first, as the parent click does.
     */
    private void reqData() {
        if (isReq)
            return;
        isReq = true;
        // Example: the first load takes seq 1. If a parent click starts seq 2 before the first
        // reply arrives, that reply sees reqSeq 2 and returns without touching the list or isReq.
        final int seq = ++reqSeq;
        AppContext.instance.getHttpClient().post("https://api.appservice.example/tag/findTagsByTypeId.do", FindTagsByTypeIdRes.class, req, new NetWorkListener<FindTagsByTypeIdRes>(mContext) {
            @Override
            public void onLoginResponse(FindTagsByTypeIdRes res) {
                if (seq != reqSeq)
                    return;
                isReq = false;
                if (res.recode == 0) {
                    // The parent column is rebuilt only while req.id is blank, so replies for a
                    // chosen parent with a non-blank id leave the column and its selection alone.
                    if (StringUtils.isBlank(req.id))
                        setParent(res.tagtypes);
                    // The adapter is created on the first successful reply and reused afterwards,
                    // with each new tag list swapped in.
                    if (adapter == null) {
                        adapter = new CateChildAdapter(res.tags);
                        rv_cate_child.setAdapter(adapter);
                    } else {
                        adapter.change(res.tags);
                    }
                } else
                    showToast(res.restr);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                if (seq != reqSeq)
                    return;
                // Only the latest request clears isReq, so a stale failure cannot unlock the gate
                // while a newer request is still in flight.
                isReq = false;
                NetErrorHelper.handleError(mContext, e, mContext);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Views without a FindTag tag are ignored; rows set theirs in setData.
        FindTag aTag = (FindTag) v.getTag();
        if (aTag != null) {
            MobclickAgent.onEvent(mContext, umengId, "cate_child_click");
            TagDetailActivity.actionStart(mContext, aTag.id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_cate_new);
        mContext = this;
        ScreenUtils2.adjustStatusBarAndBackground(this);

        initView();
        // req must exist before reqData, which posts it and reads req.id in the reply.
        req = new FindTagsByTypeIdReq();
        reqData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
    }

    /**
     * Rebuilds the parent column from typeParent. A null or empty list hides the whole column;
     * otherwise old items are removed and one item is added per type.
     */
    public void setParent(List<TagType> typeParent) {
        if (typeParent != null && typeParent.size() > 0) {
            ll_cate_parent.removeAllViews();
            sv_cate_parent.setVisibility(View.VISIBLE);
            for (int i = 0; i < typeParent.size(); i++) {
                TagType aTagtype = typeParent.get(i);
                // Each parent item is dp80 square with a dp2 bottom margin, and the first also
                // gets a dp2 top margin; with three types, the items take 2 + 3 × (80 + 2) = 248
                // dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp80, dp80);
                TextView item = (TextView) View.inflate(mContext, cn.com.dorbedor.R.layout.item_cate_list_parent, null);
                // The first type starts selected and becomes currentView, so the first parent
                // click has a view to deselect.
                if (i == 0) {
                    lp.topMargin = dp2;
                    currentView = item;
                    item.setSelected(true);
                    currentTypeParent = aTagtype;
                }
                item.setText(aTagtype.title);
                item.setTag(aTagtype);
                lp.bottomMargin = dp2;
                ll_cate_parent.addView(item, lp);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagType aTagType = (TagType) v.getTag();
                        if (aTagType != null) {
                            currentView.setSelected(false);
                            v.setSelected(true);
                            MobclickAgent.onEvent(mContext, umengId, "cate_parent_click");
                            currentView = v;
                            // Clears the shown children at once, so the previous type's tags do
                            // not stay on screen while the new ones load.
                            if (adapter != null)
                                adapter.change(new ArrayList<FindTag>());
                            req.id = aTagType.id;
                            // Resetting isReq lets this request start even if another is still in
                            // flight; the reqSeq increase inside reqData then makes the older
                            // reply ignored.
                            isReq = false;
                            reqData();
                        }
                    }
                });
            }
        } else
            sv_cate_parent.setVisibility(View.GONE);
    }
}
