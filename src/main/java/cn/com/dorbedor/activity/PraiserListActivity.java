/*
 * Shows the users who praised one item, identified by the "rid" extra, as a paged, pull-to-refresh
 * list where each user can be followed or unfollowed. Pages come from reqData, which is driven by
 * onCreate, onStart and the XRecyclerView refresh and load-more callbacks, and the shared req
 * object carries the page number between calls. A follow request in reqFocus does not change the
 * row directly: on success it posts a GuanzhuEvent, and this activity, registered on EventBus,
 * receives it in onMessageEvent and updates the matching rows through setAtt.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.FindTopicPraiseUserPageRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.RidBaseReq;
import cn.com.dorbedor.model.UserInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

public class PraiserListActivity extends BaseActivity {
    public static final String umengId = "praiserListActivity";
    /**
     * Shared list request: rid is fixed in onCreate, and pageNum is the next page to fetch,
     * advanced after each successful response.
     */
    RidBaseReq req = new RidBaseReq();
    /**
     * Login state as last seen by onStart or onCreate; onStart compares it with the current state
     * to detect a login made elsewhere.
     */
    boolean isLogin;
    /**
     * True while a list request is in flight; reqData drops any call made while it is set.
     */
    boolean isReq;
    /**
     * Pixel widths for the follow button in its followed and unfollowed states; setFollow reads
     * them, so initView must run before any row is bound.
     */
    private int dp51;
    private int dp41;
    PraiserListActivity mContext;
    private XRecyclerView xrv_content;
    private PraiseUserAdapter adapter;

    /**
     * True while a follow or unfollow request is in flight, so repeated taps send only one
     * request.
     */
    boolean isReqFocus;

    /**
     * The caller's rid is stored under the "rid" key that onCreate reads back.
     */
    public static void actionStart(Activity activity, String rid) {
        Intent in = new Intent(activity, PraiserListActivity.class);
        in.putExtra("rid", rid);
        activity.startActivity(in);
    }

    private void initView() {
        dp51 = ScreenUtils2.dpToPx(mContext, 51.0F);
        dp41 = ScreenUtils2.dpToPx(mContext, 41.0F);
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.message_detail_title_tv)).setText("全部点赞");
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(RecyclerView.VERTICAL);
        xrv_content.setLayoutManager(ms);

        // Refresh resets pageNum to 1, which makes the response clear the list before appending;
        // load-more keeps the current pageNum, so the next page is appended.
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
        // Passing null keeps the adapter's own empty list, which later pages fill.
        adapter = new PraiseUserAdapter(null);
        xrv_content.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_praiser_list);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        req.rid = getIntent().getStringExtra("rid");
        // A blank rid leaves the activity before views are built or any request is sent.
        if (StringUtils.isBlank(req.rid)) {
            showToast("数据出错");
            onBackPressed();
            return;
        }
        isLogin = LoginUtils.isLoggedIn();
        initView();
        // Registration happens after the first request is queued; the response is delivered
        // asynchronously, so events can still reach setAtt, which needs the adapter created by
        // initView.
        reqData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // reload the list once the user has logged in meanwhile
        if (!isLogin && LoginUtils.isLoggedIn()) {
            // Setting the flag first makes this reload run once per login rather than on every
            // later onStart.
            isLogin = true;
            req.pageNum = 1;
            reqData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives follow changes posted anywhere in the app, including those posted by reqFocus here,
     * and applies them to the matching rows.
     */
    @Subscribe
    public void onMessageEvent(GuanzhuEvent event) {
        if (event != null) {
            setAtt(event.item.follower, event.item.userid);
        }
    }

    /**
     * The isReq guard is cleared in both callbacks, so a failed request still allows the next
     * refresh or load-more.
     */
    public void reqData() {
        if (isReq)
            return;
        isReq = true;
        AppContext.instance.getHttpClient().post("https://api.service.example/community/findTopicPraiseUserPage.do", FindTopicPraiseUserPageRes.class, req, new NetWorkListener<FindTopicPraiseUserPageRes>(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the refresh or load-more indicator whatever the outcome, so the list can
                // be pulled again.
                xrv_content.refreshComplete();
                isReq = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(FindTopicPraiseUserPageRes res) {
                xrv_content.refreshComplete();
                isReq = false;
                if (res.recode == 0) {
                    // A response without a result list leaves pageNum and the list unchanged, so
                    // the same page is requested next time.
                    if (res.page == null || res.page.result == null)
                        return;

                    // Page 1 replaces the list, because it comes from a refresh or a reload after
                    // login.
                    if (req.pageNum == 1) {
                        adapter.remove();
                    }
                    adapter.apped(res.page.result);
                    // Load-more stays enabled until the rows held equal the server total; for
                    // example, with totalcount 25, 20 rows keep it on and 25 rows turn it off.
                    if (adapter.getItemCount() == res.page.totalcount) {
                        xrv_content.setLoadingMoreEnabled(false);
                    } else
                        xrv_content.setLoadingMoreEnabled(true);
                    // Incremented only after a successful page, so an error retries the same page.
                    req.pageNum++;

                } else {
                    showToast(res.restr);
                }

            }
        });
    }

    /**
     * isFocus is the requested new state: true to follow, false to unfollow. item supplies the
     * target user id and the profile fields copied into the event.
     */
    public void reqFocus(final boolean isFocus, final UserInfo item) {
        if (isReqFocus)
            return;
        isReqFocus = true;
        // This local req shadows the list request field; it sends the current user id, the target
        // id and the requested state.
        IdenFocusReq req = new IdenFocusReq(UserPrefs.getUserId(), item.userid, isFocus);
        AppContext.instance.getHttpClient().post("https://api.service.example/au/followUser.do", IdenFocusRes.class, req, new NetWorkListener<IdenFocusRes>(mContext) {

            @Override
            public void onErrorResponse(VolleyError error) {
                isReqFocus = false;
            }

            @Override
            public void onLoginResponse(IdenFocusRes res) {
                isReqFocus = false;
                if (res.recode == 0) {
                    if (isFocus == true) {
                        // Keeps the cached follow count of the logged-in user in step with the
                        // change.
                        AppContext.instance.getUserInfo().attnum++;
                        Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        AppContext.instance.getUserInfo().attnum--;
                        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                    // The posted event is the only path that updates the button, because
                    // onMessageEvent calls setAtt with follower and userid.
                    GuanzhuEvent ge = new GuanzhuEvent();
                    ge.item = new FindFanOrAttUserInfo();
                    ge.item.follower = isFocus;

                    ge.item.username = item.username;
                    ge.item.photourl = item.photourl;
                    ge.item.userid = item.userid;
                    EventBus.getDefault().post(ge);
                } else {
                    Toast.makeText(mContext, res.restr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the follow flag on every row whose userid equals user_id, then redraws the whole list;
     * nothing changes while logged out, because the login check runs for each row.
     */
    public void setAtt(boolean isFocus, String user_id) {
        for (UserInfo item : adapter.getDatas()) {
            if (LoginUtils.isLoggedIn()) {
                if (item.userid.equals(user_id)) {
                    item.follower = isFocus;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    // 点赞的用户
    public class PraiseUserAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Rows shown in order; apped appends to this list, remove clears it, and setAtt changes
         * entries in place through getDatas.
         */
        List<UserInfo> data = new ArrayList<>();

        public PraiseUserAdapter(List<UserInfo> data) {
            if (data != null)
                this.data = data;
        }

        /**
         * A null page is ignored; otherwise rows are appended and the whole list is redrawn.
         */
        public void apped(List<UserInfo> data) {
            if (data != null) {
                this.data.addAll(data);
                notifyDataSetChanged();
            }
        }

        public List<UserInfo> getDatas() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void remove() {
            data.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(cn.com.dorbedor.R.layout.item_praiser_user, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The selected state drives the button's look, and the width is set through the existing
         * layout params so the longer followed label fits in dp51.
         */
        public void setFollow(TextView tv, boolean isFollow) {
            tv.setSelected(isFollow);
            if (isFollow) {
                tv.getLayoutParams().width = dp51;
                tv.setText("已关注");
            } else {
                tv.getLayoutParams().width = dp41;
                tv.setText("关注");
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            UserInfo item = data.get(position);
            // Each bind loads the photo again, because holders are reused for other users.
            ImageLoader.getInstance().loadUrl(PraiserListActivity.this,item.photourl,holder.iv_user_photo);
            holder.tv_user_name.setText(item.username);
            if (StringUtils.isBlank(item.signature))
                holder.tv_user_sign.setText("无个性，不签名");
            else
                holder.tv_user_sign.setText(item.signature);

            // The bound user is stored as a tag on the row and on the button, so the click
            // listeners read the user shown now rather than the one captured at bind time.
            holder.root.setTag(item);
            setFollow(holder.tv_is_follow,item.follower);
            if(item.userIsVIP==1){
                holder.iv_vip_member_icon.setVisibility(View.VISIBLE);
            }else{
                holder.iv_vip_member_icon.setVisibility(View.GONE);
            }
            holder.tv_is_follow.setTag(item);
            holder.tv_is_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-out users are sent to login instead; onStart then reloads the list
                    // once login has happened.
                    if (!LoginUtils.isLoggedIn()) {
                        LoginNavigator.getInstance().login(mContext);
                        return;
                    }
                    UserInfo item = (UserInfo) v.getTag();
                    if (item != null) {
                        // Requests the opposite of the current flag; the flag itself changes only
                        // when the success event comes back.
                        reqFocus(!item.follower, item);
                    }
                }
            });

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfo item = (UserInfo) v.getTag();
                    if (item != null) {
                        UserSpaceActivity.actionStart(mContext, item.userid);
                    }
                }
            });


        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_user_photo;
        public ImageView iv_vip_member_icon;
        public TextView tv_user_name;
        public TextView tv_user_sign;
        public TextView tv_is_follow;

        public View root;

        /**
         * Item views are looked up once per holder, so onBindViewHolder only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.iv_user_photo = ((ImageView) itemView.findViewById(R.id.iv_user_photo));
            this.iv_vip_member_icon = ((ImageView) itemView.findViewById(cn.com.dorbedor.R.id.iv_vip_member_icon));
            this.tv_user_name = ((TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_user_name));
            this.tv_user_sign = ((TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_user_sign));
            this.tv_is_follow = ((TextView) itemView.findViewById(cn.com.dorbedor.R.id.tv_is_follow));

        }
    }
}
