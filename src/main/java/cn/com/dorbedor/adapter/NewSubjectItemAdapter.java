/*
 * Binds discussion topics into RecyclerView rows and handles the row actions: opening a topic, the
 * author's space or a web page, deleting one's own topic, and following an author.
 * onBindViewHolder picks one of two layouts per topic, the regular content block or, when jumptype
 * is "8", the web block. It resets listeners on every bind because holders are recycled. isMine
 * and canFollow are fixed at construction and decide which controls and clicks a row offers. Each
 * network action has its own pending flag, so repeated taps send one request at a time. A
 * successful follow change updates the cached attnum and posts a GuanzhuEvent on the default
 * EventBus, the same event type MyFriendPagerAdapter.onFollowChanged takes.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MyWebActivity;
import cn.com.dorbedor.activity.UserSpaceActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.TopicItemInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.net.VolleyHttpClient;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.StringUtils;

import com.android.volley.VolleyError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter is itself the click listener for the certification area. It is also the
 * IToastManager handed to NetErrorHelper, so error messages go through its reused Toast.
 */
public class NewSubjectItemAdapter extends RecyclerView.Adapter<NewSubjectItemAdapter.SubjectItemHolder> implements IToastManager, View.OnClickListener {

    List<TopicItemInfo> topics;
    Activity context;
    boolean isMine;
    boolean isCompact;
    boolean canFollow;
    /**
     * True while a follow request is in flight; followUser returns early until a callback clears
     * it.
     */
    boolean followPending = false;
    private Toast toast;
    private AlertDialog actionDialog;
    boolean deletePending = false;
    /**
     * Converted once from dp for the current screen density; topMarginSmall is the 4dp gap above
     * the like/comment row.
     */
    private final int topMarginSmall ;
    private final int sizeMedium ;
    private final int sizeLarge ;
    public NewSubjectItemAdapter(Activity context, List<TopicItemInfo> topics, boolean isMine, boolean isCompact, boolean canFollow) {
        topMarginSmall = ScreenUtils2.dpToPx(context,4f);
        sizeMedium = ScreenUtils2.dpToPx(context,41f);
        sizeLarge = ScreenUtils2.dpToPx(context,51f);
        this.topics = topics;
        this.context = context;
        this.isMine = isMine;
        this.isCompact = isCompact;
        this.canFollow = canFollow;
    }

    @Override
    public SubjectItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_disc_index_2, null);
        SubjectItemHolder holder = new SubjectItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubjectItemHolder holder, final int position) {
        final TopicItemInfo topic ;

        // topic is final so the click listeners created below capture this row's item, not
        // whatever the holder shows later.
        topic= topics.get(position);

        holder.userName.setText(topic.username);

        if (StringUtils.isBlank(topic.signature)) {
            holder.userSign.setText("吃瓜群众");
        }else {
           holder.userSign.setText(topic.signature);
        }

        // Only iscetificate == 1 shows the sign logo, and that row's auth area opens the auth
        // dialog only when canFollow is true. Every other branch clears the listener so a recycled
        // holder does not keep one from an earlier row.
        if (topic.iscetificate == 1){

            holder.signLogo.setVisibility(View.VISIBLE);
            if (canFollow) {
                holder.authArea.setOnClickListener(this);
            }else {
                holder.authArea.setOnClickListener(null);
            }
        }else {
            holder.authArea.setOnClickListener(null);

            holder.signLogo.setVisibility(View.GONE);

        }
        ImageLoader.getInstance().displayImage(topic.userphoto, holder.userIcon, ImageOptions.userCircleOptions(context), context);
        // Compared as a string, so only the exact value "1" shows the VIP icon; null or any other
        // value hides it.
        if ("1".equals(topic.userIsVIP)){
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Other people's topics show the formatted post time. One's own topics show a delete
        // button instead, which asks for confirmation before anything is sent.
        if (!isMine){
            holder.deleteButton.setVisibility(View.GONE);
            holder.userIntime.setVisibility(View.VISIBLE);
            holder.userIntime.setText(DateUtil.formatTime(topic.intime));
        } else {
            holder.userIntime.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(topic.id);
                }
            });
        }
        // Any jumptype other than "8", null included, takes the regular layout; "8" shows the web
        // block and opens MyWebActivity with jumpid.
        if (!"8".equals(topic.jumptype)) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.webContentLayout.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewpointDetailActivity.actionStart(context, topic.id, "0");
                }
            });
            holder.pingTitle.setText(topic.title);
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceActivity.actionStart(context, topic.userid);
                }
            });


            if (topic.watermark == 1) {
                holder.sealIcon.setVisibility(View.VISIBLE);
            }else {
                holder.sealIcon.setVisibility(View.GONE);

            }
            holder.pingContent.setText(topic.summary);
            holder.zanPingLayout.setVisibility(View.VISIBLE);
            holder.pingCount.setText("" + topic.commentnum);
            holder.zanCount.setText("" + topic.praisenum);
            // The like/comment row is re-anchored on each bind, 4dp down in both cases: below the
            // summary when there is no cover, below the cover image otherwise. Fresh params are
            // built each time because a recycled holder may still carry the other case's rule.
            if (StringUtils.isBlank(topic.cover)) {
                holder.imageCount.setVisibility(View.GONE);
                holder.itemImage.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW,holder.pingContent.getId());
                params.topMargin = topMarginSmall;
                holder.zanPingLayout.setLayoutParams(params);
            } else {
                holder.imageCount.setVisibility(View.VISIBLE);
                holder.itemImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topic.cover, holder.itemImage, ImageOptions.defaultSquareOptions(), context);

                // photonum is shown with a fixed suffix, e.g. 3 gives "3图".
                holder.imageCount.setText(topic.photonum + "图");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW,holder.itemImage.getId());
                params.topMargin = topMarginSmall;
                holder.zanPingLayout.setLayoutParams(params);
            }

            ImageLoader.getInstance().displayImage(topic.userphoto, holder.userIcon, ImageOptions.userCircleOptions(context), context);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.webContentLayout.setVisibility(View.VISIBLE);
            // The holder may still carry the avatar listener from a regular row, so web rows clear
            // it and make the avatar non-clickable.
            holder.userIcon.setOnClickListener(null);
            holder.userIcon.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyWebActivity.actionStart(context, topic.jumpid);
                }
            });
            ImageLoader.getInstance().displayImage(topic.cover, holder.webImage, ImageOptions.defaultSquareOptions(), context);
            holder.webContent.setText(topic.summary);
        }

    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void showToast(String message) {
        // One Toast is kept and its text replaced, so a new message updates the shown toast
        // instead of stacking another.
        if (toast == null){
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void showToast(int msgRes) {
        showToast(context.getString(msgRes));
    }

    @Override
    public void cancelToast() {
        if (toast != null){
            toast.cancel();
        }
    }

    /**
     * Keeps the given list by reference and redraws; getItemCount calls size() on it, so it must
     * not be null.
     */
    public void setDatas(List<TopicItemInfo> topics){
        this.topics = topics;
        this.notifyDataSetChanged();
    }
    /**
     * Adds to the current list without notifying, leaving the redraw to the caller; a null batch
     * is ignored.
     */
    public void AppendDatas(List<TopicItemInfo> topics){
        if (topics != null) {
            this.topics.addAll(topics);
        }
    }

    /**
     * Returns the list the adapter itself draws from, so the removal in deleteTopic through
     * getDatas() changes what is shown.
     */
    public List<TopicItemInfo> getDatas(){
        return topics;
    }

    public void deleteTopic(final String topicId){
        if (deletePending) return;
        deletePending = true;
        // The body is a one-field JSON object holding the topic id.
        String requestBody = "{\"id\":\"" + topicId + "\"}";
        AppContext.instance.getHttpClient().post("https://api.service.example/community/deleteTopic.do", BaseBean.class, requestBody, new NetWorkListener<BaseBean>(context) {

            @Override
            public void onErrorResponse(VolleyError error) {
                deletePending = false;
                NetErrorHelper.handleError(context, error, NewSubjectItemAdapter.this);
            }

            @Override
            public void onLoginResponse(BaseBean result) {
                deletePending = false;
                // The server's restr text is shown either way; only recode 0 removes the row.
                if (result.recode == 0) {
                    showToast(result.restr);
                    // Removes the first topic with a matching id. The break ends the for-each
                    // right after remove, so its iterator is never advanced over the changed list.
                    for (TopicItemInfo info : getDatas()) {
                        if (topicId.equals(info.id)) {
                            getDatas().remove(info);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }else {
                    showToast(result.restr);
                }
            }

        });
    }

    /**
     * follow true asks to follow the topic's author and false to unfollow, on behalf of the user
     * id from UserPrefs.
     */
    public void followUser(final boolean follow, final TopicItemInfo info){
        if (followPending) return;

        followPending = true;
        IdenFocusReq req = new IdenFocusReq(UserPrefs.getUserId(), info.userid, follow);

        VolleyHttpClient volley = AppContext.instance.getHttpClient();
        NetWorkListener listener = new NetWorkListener<IdenFocusRes>(context) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only releases the guard; no message is shown.
                followPending = false;
            }

            @Override
            public void onLoginResponse(IdenFocusRes res) {
                followPending = false;
                if (res.recode == 0){

                    // The cached attnum on the app-wide user info moves by one to match: 12
                    // becomes 13 on a follow, or 11 on an unfollow, with no profile refetch.
                    if (follow) {
                        AppContext.instance.getUserInfo().attnum++;
                        Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        AppContext.instance.getUserInfo().attnum--;
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                    // The event carries a new FindFanOrAttUserInfo built from the topic's author
                    // fields, with follower set to the new state. Subscribers can then add or
                    // remove that user.
                    GuanzhuEvent event = new GuanzhuEvent();
                    event.item = new FindFanOrAttUserInfo();
                    event.item.follower = follow;
                    event.item.username = info.username;
                    event.item.photourl = info.userphoto;
                    event.item.userid = info.userid;
                    EventBus.getDefault().post(event);
                }
                else {
                    Toast.makeText(context, res.restr, Toast.LENGTH_SHORT).show();
                }
            }

        };

        volley.post("https://api.service.example/au/followUser.do", IdenFocusRes.class, req, listener);
    }
    /**
     * Only the positive button starts the deletion; cancelling just closes the dialog.
     */
    public void confirmDelete(final String topicId) {
        new AlertDialog.Builder(context)
                .setMessage("确认删除观点？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTopic(topicId);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // The auth dialog is built on the first click through AppUtils and shown again on later
        // clicks.
        if (actionDialog == null) {
            actionDialog = AppUtils.showAuthDialog(context);
        } else {
            actionDialog.show();
        }
    }

    /**
     * Looks up each child view once per holder so binding only sets data. itemView is also stored
     * in this class's own public field of the same name.
     */
    public class SubjectItemHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public ImageView userIcon;
        public ImageView webImage;
        public ImageView itemImage;
        public TextView userIntime;
        public TextView pingCount;
        public TextView zanCount;
        public TextView pingContent;
        public TextView pingTitle;
        public TextView webContent;
        public TextView imageCount;
        public ImageView vipIcon;
        public ImageView sealIcon;
        public TextView deleteButton;
        public LinearLayout zanPingLayout;
        public RelativeLayout webContentLayout;
        public RelativeLayout contentLayout;
        public RelativeLayout authArea;
        public View itemView;


        public ImageView signLogo;
        public TextView userSign;
        public SubjectItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userIcon = (ImageView) itemView.findViewById(R.id.iv_disc_user_icon);
            webImage = (ImageView) itemView.findViewById(R.id.iv_disc_web_img);
            sealIcon = (ImageView) itemView.findViewById(R.id.iv_disc_seal);
            userName = (TextView) itemView.findViewById(R.id.tv_disc_user_name);
            userIntime = (TextView) itemView.findViewById(R.id.tv_disc_user_inim);
            imageCount = (TextView) itemView.findViewById(R.id.tv_disc_item_img_count);
            pingContent = (TextView) itemView.findViewById(R.id.tv_disc_ping_content);
            pingTitle = (TextView) itemView.findViewById(R.id.tv_disc_ping_title);
            webContent = (TextView) itemView.findViewById(R.id.tv_disc_web_content);
            pingCount = (TextView) itemView.findViewById(R.id.tv_disc_index_ping_count);
            zanCount = (TextView) itemView.findViewById(R.id.tv_disc_index_zan_count);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_member_icon);
            itemImage = (ImageView) itemView.findViewById(R.id.iv_disc_item_img);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_disc_delete);
            webContentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_disc_content_2);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_disc_content_1);
            authArea = (RelativeLayout) itemView.findViewById(R.id.rl_user_auth_area);
            zanPingLayout = (LinearLayout) itemView.findViewById(R.id.ll_disc_zan_and_ping);
            signLogo = (ImageView) itemView.findViewById(R.id.iv_disc_sign_logo);
            userSign = (TextView) itemView.findViewById(R.id.tv_disc_user_sign);
        }
    }

}
