/*
 * Shows all comments on one resource, named by an id and a type passed in the Intent, as a paged
 * list with pull-to-refresh and load-more. onCreate checks the extras, copies them into the shared
 * request and triggers the first load. reqData posts the request, and its success path feeds
 * setCommentAdapter, which creates the adapter on first use and afterwards either replaces or
 * appends rows. req.pageNum carries the paging state between calls: refresh resets it to 1, and
 * each successful page advances it. Replies to another user appear as a coloured "reply @name:
 * text" line, and tapping a row opens SendCommentActivity to answer that comment.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentListActivity extends BaseActivity {

    NewCommonAdapter commentAdapter;
    DetailCommentListActivity mContext;
    String rid;
    int type;
    /**
     * Request shared by every load; rid and rtype are set once in onCreate, and pageNum advances
     * after each page.
     */
    FindCommentPageReq req = new FindCommentPageReq();

    /**
     * Both extras are required, because onCreate leaves at once if rid is blank or type is
     * missing.
     */
    public static void actionStart(Activity mContext,String rid,int type){
        Intent it = new Intent(mContext,DetailCommentListActivity.class);
        it.putExtra("rid",rid);
        it.putExtra("type",type);
        mContext.startActivity(it);
    }

    private XRecyclerView xrv_content;

    private void initView(){
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_gift_title)).setText("全部评论");

        findViewById(R.id.tv_topic_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null parent id and name make this a top-level comment rather than a reply.
                SendCommentActivity.actionStart(mContext,rid,type,null,null);
            }
        });


        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);

        LinearLayoutManager xrv_manager = new LinearLayoutManager(this);
        xrv_manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(xrv_manager);


        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so the next response replaces the list instead of being
                // appended.
                req.pageNum = 1;
                reqData();

            }
            @Override
            public void onLoadMore() {
                // Load-more reuses pageNum as the previous success left it.
                reqData();
            }
        });
    }

    /**
     * True while a request is in flight; reqData returns early so overlapping refresh and
     * load-more triggers do not send a second request.
     */
    boolean isReqData;
    private void reqData(){
        if(isReqData){
            return;
        }
        isReqData = true;
        AppContext.instance.getHttpClient().post("https://api.contentapp.example/comment/findCommentPage.do", FindCommentPageRes.class,req, new NetWorkListener<FindCommentPageRes>(mContext) {

            @Override
            public void onLoginResponse(FindCommentPageRes response) {
                // Both indicators are stopped on every success, whichever one started the request,
                // and the flag is cleared so a further load can begin; a non-zero recode leaves
                // the list untouched.
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                isReqData = false;
                if(response.recode == 0){
                    // A missing page or result clears the list and turns load-more off.
                    if(response.page == null ||response.page.result == null){
                        setCommentAdapter(new ArrayList<TopicCommentInfo>(), false);
                        xrv_content.setLoadingMoreEnabled(false);
                    }else{
                        // Page 1 replaces the rows; later pages are appended.
                        if(req.pageNum == 1){
                            setCommentAdapter(response.page.result,false);
                        }else{
                            setCommentAdapter(response.page.result,true);
                        }

                        // Load-more stays on until the adapter holds totalcount rows; for example,
                        // with totalcount 25 and pages of 10, 10 and 5, the count reaches 25 after
                        // the third page and load-more is disabled.
                        if(commentAdapter.getItemCount() == response.page.totalcount){
                            xrv_content.setLoadingMoreEnabled(false);
                        } else {
                            xrv_content.setLoadingMoreEnabled(true);
                        }

                        // Advanced only after a page was used, so a non-zero recode or an error
                        // requests the same page again next time.
                        req.pageNum ++;
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the in-flight flag so the user can retry, then lets NetErrorHelper report
                // the failure.
                xrv_content.refreshComplete();
                isReqData = false;

                NetErrorHelper.handleError(mContext, error,mContext);
            }
        });
    }


    /**
     * On the first call the adapter is created with the given list and attached, whatever
     * isLoadMore says; later calls append when isLoadMore is true and replace the rows otherwise.
     */
    private void setCommentAdapter(List<TopicCommentInfo> topicCommentInfos,boolean isLoadMore) {
        if (commentAdapter == null) {
            commentAdapter = new NewCommonAdapter<TopicCommentInfo>(mContext, topicCommentInfos, R.layout.item_disc_index) {
                @Override
                public void convert(NewViewHolder holder, View convertView, TopicCommentInfo mData, int position) {
                    // The row's data is kept in its tag so the click listener reads the comment of
                    // whichever row was tapped, even after the view is rebound to other data.
                    convertView.setTag(mData);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicCommentInfo curInfo = (TopicCommentInfo) v.getTag();
                            if (curInfo != null) {
                                // Opens the reply editor aimed at this comment, passing its id and
                                // its author's name.
                                SendCommentActivity.actionStart(mContext, req.rid,req.rtype, curInfo.id, curInfo.username);
                            }
                        }
                    });
                    ImageView iv_disc_user_icon_item = holder.getView(R.id.iv_disc_user_icon);
                    TextView tv_disc_user_name_item = holder.getView(R.id.tv_disc_user_name);
                    TextView tv_disc_user_inim_item = holder.getView(R.id.tv_disc_user_inim);
                    TextView tv_disc_is_follow_item = holder.getView(R.id.tv_disc_is_follow);
                    TextView tv_disc_item_img_count_item = holder.getView(R.id.tv_disc_item_img_count);
                    TextView tv_disc_ping_content_item = holder.getView(R.id.tv_disc_ping_content);
                    TextView tv_disc_index_ping_count_item = holder.getView(R.id.tv_disc_index_ping_count);
                    TextView tv_disc_index_zan_count_item = holder.getView(R.id.tv_disc_index_zan_count);
                    ImageView iv_vip_member_icon_item = holder.getView(R.id.iv_vip_member_icon);
                    ImageView iv_disc_item_img = holder.getView(R.id.iv_disc_item_img);


                    TextView tv_disc_delete = holder.getView(R.id.tv_disc_delete);

                    RelativeLayout rl_item_user_info = holder.getView(R.id.rl_item_user_info);
                    LinearLayout ll_disc_zan_and_ping_item = holder.getView(R.id.ll_disc_zan_and_ping);
                    LinearLayout ll_disc_zan_and_ping_item_root = holder.getView(R.id.item_root);
                    View view_line = holder.getView(R.id.line);

                    // Allows up to 1000 characters and unlimited lines so the whole comment is
                    // shown.
                    tv_disc_ping_content_item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    tv_disc_ping_content_item.setMaxLines(Integer.MAX_VALUE);

                    // The shared item layout's like and reply bar, follow button and image parts
                    // do not apply to comments, so they are hidden.
                    ll_disc_zan_and_ping_item.setVisibility(View.GONE);
                    tv_disc_is_follow_item.setVisibility(View.GONE);
                    tv_disc_item_img_count_item.setVisibility(View.GONE);
                    iv_disc_item_img.setVisibility(View.GONE);


                    ImageLoader.getInstance().displayImage(mData.userphoto,iv_disc_user_icon_item, ImageOptions.userCircleOptions(mContext), mContext);


                    tv_disc_user_name_item.setText(mData.username);

                    tv_disc_user_inim_item.setText(DateUtil.formatDate(mData.intime));
                    tv_disc_is_follow_item.setTag(mData);
                    // A keyed tag holds the comment for the avatar listener, which opens the
                    // author's user space.
                    iv_disc_user_icon_item.setTag(R.id.image_tag, mData);
                    iv_disc_user_icon_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicCommentInfo curInfo = (TopicCommentInfo) v.getTag(R.id.image_tag);
                            if (curInfo != null) {
                                UserSpaceActivity.actionStart(mContext, curInfo.userid);
                            }
                        }
                    });


                    // Calling equals on the literal tolerates a null userIsVIP; only the exact
                    // string "1" shows the VIP badge.
                    if("1".equals(mData.userIsVIP)){
                        iv_vip_member_icon_item.setVisibility(View.VISIBLE);
                    }else{
                        iv_vip_member_icon_item.setVisibility(View.GONE);
                    }

                    // A blank pusername means a top-level comment shown as plain text; otherwise
                    // the text becomes "回复@name:content" in three colours.
                    if(StringUtils.isBlank(mData.pusername)){
                        tv_disc_ping_content_item.setText(mData.content);
                    }else{
                        String retort  = "回复" ;

                        SpannableStringBuilder ssb = new SpannableStringBuilder(retort);

                        // For pusername "abc" and content "hi": end1 = 2 after "回复", end2 = 6
                        // after "@abc" and end3 = 9 after ":hi". The spans then colour [0,2) grey,
                        // [2,6) with the name colour and [6,9) dark.
                        int end1 = ssb.length();
                        String content1 = "@"+mData.pusername;
                        ssb.append(content1);

                        int end2 = ssb.length();


                        String content2 = ":"+mData.content ;
                        ssb.append(content2);


                        int end3 = ssb.length();

                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#cbb86d")), end1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), end2, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



                        tv_disc_ping_content_item.setText(ssb);
                    }

                }
            };
            xrv_content.setAdapter(commentAdapter);

        } else if (isLoadMore) {
            commentAdapter.AppendDatas(topicCommentInfos);
        } else {
            commentAdapter.setDatas(topicCommentInfos);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_detail_comment_list);

        ScreenUtils2.adjustStatusBarHeight(this);

        mContext = this;

        rid = getIntent().getStringExtra("rid");
        // type defaults to -1 so a missing extra can be detected below.
        type = getIntent().getIntExtra("type",-1);

        // With no resource to load, the screen closes at once and skips the view setup and the
        // request.
        if(StringUtils.isBlank(rid) || type == -1){
            onBackPressed();
        }else{
            req.rid = rid;
            req.rtype = type;

            initView();
            reqData();
        }


    }

    @Override
    public void onResume(){
        super.onResume();
        // Logs a page view each time the screen comes to the foreground.
        MobclickAgent.onEvent(mContext,"detailCommentListActivity","pageshow");
    }


}
