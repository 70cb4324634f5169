/*
 * Shows a paged list of discussion topics that a user either browses or picks one from.
 * actitonStart passes the mode as a string extra, and onCreate parses it back into isSelect.
 * onCreate then works out how many participant avatars fit on one row, and reqData fetches pages
 * from the server. Each reply goes through setAdapter, which builds the adapter once and later
 * replaces or appends its data. The isReq flag and the paging fields in req are shared by the
 * refresh, load-more and response callbacks, so only one request runs at a time.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindSubjectPageRes;
import cn.com.dorbedor.model.TopicInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import com.renrivex.moduletools.weight.CircleImageView;

import com.android.volley.VolleyError;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TopicListActivity extends BaseActivity {

    /**
     * Event id sent to the analytics SDK each time the page resumes.
     */
    public final static String umengId = "topicListActivity";
    private XRecyclerView xrv_content;
    /**
     * Paging request shared by every call to reqData; its pageNum is reset to 1 on refresh and
     * moves forward by one after each page that loads.
     */
    BaseReq req = new BaseReq();

    NewCommonAdapter adapter;

    /**
     * Pixel width left for avatars on a row, then the number of avatars that fit in it.
     */
    int user_photo_w;
    int user_photo_count;
    private int dp15;
    /**
     * A single LayoutParams instance, 15dp square with a 10dp right margin, is given to every
     * avatar view built in convert.
     */
    private LinearLayout.LayoutParams llp;

    /**
     * True while a request is in flight; reqData returns early while it is set, so a second pull
     * or scroll can't start a duplicate request.
     */
    boolean isReq;
    boolean isSelect;

    TopicListActivity mContext;

    /**
     * isSelect goes into the Intent as "true" or "false" text. In select mode the caller gets a
     * result back under requestCode; otherwise the list is just opened.
     */
    public static void actitonStart(Activity context,boolean isSelect,int requestCode){
        Intent intent = new Intent(context,TopicListActivity.class);
        intent.putExtra("isSelect",isSelect+"");
        if(isSelect){
            context.startActivityForResult(intent,requestCode);
        }else{
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_subject_list);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        try{
            // A missing extra parses to false, so the list opens in browse mode.
            isSelect = Boolean.parseBoolean(getIntent().getStringExtra("isSelect"));
        }catch (Exception e){
            isSelect = false;
        }
        // 一行中可显示的参与者头像数量
        user_photo_w = AppContext.instance.getScreenWidth()-ScreenUtils2.dpToPx(mContext, 122);
        // Example: on a 1080px wide screen where 122dp is 366px and 25dp is 75px, 714 / 75 = 9
        // (integer division), and minus 1 gives 8 avatars per row.
        user_photo_count = user_photo_w / ScreenUtils2.dpToPx(mContext, 25)-1;
        dp15 = ScreenUtils2.dpToPx(mContext, 15);
        llp = new LinearLayout.LayoutParams(dp15, dp15);
        llp.rightMargin = ScreenUtils2.dpToPx(mContext, 10);
        initView();
        reqData();
    }

    private void initView() {
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.iv_title);
        if(isSelect){
            tv_title.setText("选择话题");
        }else{
            tv_title.setText("全部话题");
        }
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
                // A pull-to-refresh starts again from the first page; a load-more keeps the
                // pageNum left by the last reply.
                req.pageNum = 1;
                reqData();
            }

            public void onLoadMore() {
                reqData();
            }
        });
    }

    private void reqData() {
        if(isReq){
            return;
        }
        isReq = true;
        // Posts req to the topic page endpoint and maps the reply into FindSubjectPageRes; the
        // listener gets the activity so it can tie the callbacks to it.
        AppContext.instance.getHttpClient().post("https://api.topic-host.example/community/findSubjectPage.do",FindSubjectPageRes.class, req,new NetWorkListener<FindSubjectPageRes>(this){

            @Override
            public void onLoginResponse(FindSubjectPageRes response) {
                // Both the refresh and the load-more indicators are stopped whichever gesture
                // started the request.
                isReq = false;
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                if (response.recode == 0) {
                    if(response.page != null && response.page.result != null){
                        // Page 1 replaces the list, so a refresh drops older rows; any later page
                        // is added to the end.
                        if(req.pageNum == 1){
                            setAdapter(response.page.result,false);
                        }else{
                            setAdapter(response.page.result,true);                        }
                        int size = adapter.getItemCount();
                        // Load-more is turned off once the rows shown match the server's
                        // totalcount. For example, with totalcount 25, load-more stays on at 20
                        // rows and is switched off at 25.
                        if(size == response.page.totalcount){
                            xrv_content.setLoadingMoreEnabled(false);
                        }else{
                            xrv_content.setLoadingMoreEnabled(true);
                        }
                        // Only moves forward after a page has really arrived, so the next
                        // onLoadMore asks for the page after it.
                        req.pageNum++;
                    }else{
                        // An empty page body ends paging, and pageNum stays where it was.
                        xrv_content.setLoadingMoreEnabled(false);
                    }
                } else {
                    // A non-zero recode only shows the server message; the list and pageNum are
                    // left alone.
                    showToast(response.restr);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                xrv_content.refreshComplete();
                // Clearing isReq lets the user try again, and because pageNum did not move, the
                // retry asks for the same page.
                isReq = false;
                NetErrorHelper.handleError(mContext, volleyError, mContext);
            }
        });
    }

    /**
     * The first call builds the adapter from result and attaches it, ignoring isAppend; later
     * calls hand result to the existing adapter.
     */
    private void setAdapter(List<TopicInfo> result,boolean isAppend) {
        if(adapter == null){
            adapter = new NewCommonAdapter<TopicInfo>(mContext,result, cn.com.dorbedor.R.layout.item_subject_info) {
                @Override
                public void convert(NewViewHolder holder, View convertView, final TopicInfo info, int position) {
                    // The bound TopicInfo is stored as the row's tag, so the click listener reads
                    // the item this view shows now, even after the view is reused.
                    convertView.setTag(info);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicInfo tag = (TopicInfo) view.getTag();
                            if(isSelect){
                                Intent intent = new Intent();
                                // In select mode the chosen topic goes back to the caller under
                                // the "info" extra, and then the screen closes.
                                intent.putExtra("info",tag);
                                TopicListActivity.this.setResult(Activity.RESULT_OK, intent);
                                onBackPressed();
                            }else{
                                TopicDetaiActivity.actionStart(mContext,tag.id);
                            }
                        }
                    });
                    View line = holder.getView(com.renrivex.ali_oss.R.id.line);
                    if(position == 0){
                        // The divider is hidden on the first row only.
                        line.setVisibility(View.GONE);
                    }else{
                        line.setVisibility(View.VISIBLE);
                    }
                    TextView tv_subject_title = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_subject_title);
                    ImageView iv_subject_img = (ImageView) holder.getView(cn.com.dorbedor.R.id.iv_subject_img);
                    TextView tv_subject_count = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_subject_count);
                    TextView tv_subject_status = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_subject_status);
                    LinearLayout ll_subject_user = (LinearLayout) holder.getView(cn.com.dorbedor.R.id.ll_subject_user);
                    if (!StringUtils.isBlank(info.topicnum)) {
                        // A blank topicnum shows empty text rather than a bare "讨论" label.
                        tv_subject_count.setText(info.topicnum + "讨论");
                    } else {
                        tv_subject_count.setText("");
                    }
                    tv_subject_status.setText(info.livestatus);
                    ImageLoader.getInstance().displayImage(info.photo, iv_subject_img, ImageOptions.defaultSubjectOptions(),mContext);
                    tv_subject_title.setText(info.title);
                    // Rows are reused, so avatars left from an earlier topic are removed before
                    // new ones are added.
                    ll_subject_user.removeAllViews();
                    if (info.liveuserphotos != null && info.liveuserphotos.size()>0) {
                        for (int i =0;i<info.liveuserphotos.size();i++){
                            // Only the first user_photo_count photos are drawn; the loop still
                            // visits the rest but skips them.
                            if(i < user_photo_count){
                                ImageView v = new CircleImageView(mContext);
                                v.setLayoutParams(llp);
                                ImageLoader.getInstance().loadUrl(TopicListActivity.this,info.liveuserphotos.get(i),
                                        v);
                                ll_subject_user.addView(v);
                            }
                        }
                        // The "more" icon is added whenever there is at least one photo, even when
                        // every photo already fits.
                        ImageView more = new ImageView(mContext);
                        more.setImageResource(cn.com.dorbedor.R.drawable.user_photos_more);
                        more.setScaleType(ImageView.ScaleType.FIT_XY);
                        ll_subject_user.addView(more,new LinearLayout.LayoutParams(dp15, dp15));
                    }
                }
            };
            xrv_content.setAdapter(adapter);
        }else{
            if(isAppend){
                adapter.AppendDatas(result);
            }else{
                adapter.setDatas(result);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a "pageshow" event under umengId each time the activity comes to the foreground.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

}
