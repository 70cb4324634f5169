/*
 * RecyclerView adapter for a fans or followed-users list inside MyFriendActivity. Each row shows a
 * user's avatar, name and a fan-count line, and a tap opens that user's space. The constructor
 * copies the users into its own list, so later changes to the caller's list are not seen, while
 * setDatas swaps the reference without notifying. toggleFollow posts a follow or unfollow request
 * for one row and allows only one at a time through requesting and pendingPosition. On success it
 * updates the row and the signed-in user's follow count, posts a GuanzhuEvent on the default
 * EventBus and redraws.
 */
package cn.com.dorbedor.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.MyFriendActivity;
import cn.com.dorbedor.activity.UserSpaceActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListAdapter extends RecyclerView.Adapter<MyFriendListAdapter.FriendViewHolder> {
    public List<FindFanOrAttUserInfo> users = new ArrayList<>();
    MyFriendActivity activity;
    int listType;

    public MyFriendListAdapter(MyFriendActivity activity, List<FindFanOrAttUserInfo> users, int listType) {
        this.activity = activity;
        this.listType = listType;
        // One full-width, 69 dp high layout is built here and shared by every row holder. It must
        // be set before any holder is created, because FriendViewHolder reads it.
        this.itemLayoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(activity, 69.0F));
        if (users != null) {
            this.users.addAll(users);
        }

    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        final FindFanOrAttUserInfo info = users.get(position);
        holder.nameView.setText(info.username);
        ImageLoader.getInstance().displayImage(info.photourl, holder.avatar, ImageOptions.userCircleOptions(activity), activity);
        // Identity 0 gets the fixed 看客 label before the fan count, and others show their
        // userlevel; identity 0 with followerqty 8 gives "看客 | 粉丝 8".
        if (info.identity == 0) {
            holder.fansView.setText("看客 | 粉丝 " + info.followerqty);
        } else {
            holder.fansView.setText(info.userlevel + " | 粉丝 " + info.followerqty);
        }

        // Only the row whose follow request is pending gets a disabled button; bind re-evaluates
        // this for every row on each redraw.
        if (requesting && pendingPosition == position) {
            holder.followButton.setEnabled(false);
        } else {
            holder.followButton.setEnabled(true);
        }
        holder.followButton.setVisibility(View.GONE);

        // A new listener per bind captures this row's info, so the opened UserSpaceActivity gets
        // the userid of the item now shown.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserSpaceActivity.class);
                intent.putExtra("iwuserid", info.userid);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * -1 means no row is pending; the value is meaningful only while requesting is true.
     */
    int pendingPosition = -1;
    boolean requesting;

    private final AbsListView.LayoutParams itemLayoutParams;

    /**
     * b is the desired follow state for the user at position; a call made while another request is
     * outstanding is dropped, not queued.
     */
    private void toggleFollow(final boolean b, final int position) {
        if (requesting) {
            return;
        }
        requesting = true;
        pendingPosition = position;
        IdenFocusReq request = new IdenFocusReq(
                UserPrefs.getUserId(),
                users.get(position).userid,
                b);
        AppContext.instance.getHttpClient().post(
                "https://api.app.example/au/followUser.do",
                IdenFocusRes.class,
                request,
                new NetWorkListener<IdenFocusRes>(activity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the pending state is cleared and all rows are redrawn, so the
                        // disabled button becomes usable again.
                        NetErrorHelper.handleError(activity, error, activity);
                        pendingPosition = -1;
                        requesting = false;
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onLoginResponse(IdenFocusRes result) {
                        requesting = false;
                        if (result != null && result.recode == 0) {
                            FindFanOrAttUserInfo info = users.get(position);
                            // Both counters move by one in the direction of b: following raises
                            // the current user's attnum and the target's followerqty, and
                            // unfollowing lowers both.
                            info.follower = b;
                            if (b) {
                                AppContext.instance.getUserInfo().attnum++;
                                info.followerqty++;
                            } else { // 取消关注
                                AppContext.instance.getUserInfo().attnum--;
                                info.followerqty--;
                            }
                            pendingPosition = -1;
                            // The event carries a new object with only follower, username,
                            // photourl and userid copied, not the row's own object.
                            GuanzhuEvent event = new GuanzhuEvent();
                            event.item = new FindFanOrAttUserInfo();
                            event.item.follower = b;
                            event.item.username = users.get(position).username;
                            event.item.photourl = users.get(position).photourl;
                            event.item.userid = users.get(position).userid;
                            EventBus.getDefault().post(event);
                            notifyDataSetChanged();
                            activity.showToast(b ? "关注成功" : "取消关注");
                        }
                    }
                });
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(View.inflate(activity, R.layout.item_myfansandattention2, null));
    }

    public List<FindFanOrAttUserInfo> getDatas() {
        return users;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * No notify here, so the caller must trigger a redraw; unlike the constructor, this keeps the
     * caller's list by reference.
     */
    public void setDatas(List<FindFanOrAttUserInfo> users) {
        this.users = users;
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        Button followButton;
        ImageView avatar;
        TextView nameView;
        TextView fansView;
        View rootView;

        /**
         * Looks up the child views by id; the shared layout params replace whatever the inflated
         * root had.
         */
        public FriendViewHolder(View itemView) {

            super(itemView);
            itemView.setLayoutParams(itemLayoutParams);
            rootView=itemView;
            followButton = (Button) itemView.findViewById(R.id.isAttention_btn);
            avatar = (ImageView) itemView.findViewById(R.id.myFAndA_photo);
            nameView = (TextView) itemView.findViewById(R.id.tv_Personname);
            fansView = (TextView) itemView.findViewById(R.id.myFAndA_fans);
        }
    }
}
