/*
 * Shows the user's invite code, invited-friend count, earned and estimated points and a list of
 * invited friends, and lets the user copy the code or open a share dialog. reqData fetches a
 * FriendEntity from getShareFriends, stores it in friendEntity and calls initData, which writes
 * into the views found in initView, so the response must not be handled before initView has run.
 * friendEntity stays null until that response arrives. apply_at_once and copy_code check it and do
 * nothing before then, while the back and all-friends actions work without it.
 */
package com.dorbedor.modulemy.integral;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.LoginUtils;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.FriendEntity;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.List;

@Route(path = "/moduleMy/InviteFriendAct")
public class InviteFriendAct extends BaseActivity {

    /**
     * Holds the last getShareFriends result, set in onNext; null before the first success, which
     * the click handlers check for.
     */
    private FriendEntity friendEntity;

    private TextView inviteCodeText;
    private TextView friendNumText;
    private TextView benefitText;
    private TextView planBenefitText;
    private LinearLayout friendListLayout;
    private TextView scanAllView;

    /**
     * Both clipboard fields are assigned only inside copy_code, each time a copy happens.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    /**
     * Reads friendEntity with no null check, so it must run only after onNext has stored a
     * response.
     */
    private void initData() {
        inviteCodeText.setText(friendEntity.inviteCode);
        // Each stat is one styled line. The number is appended first and sized 25 sp, then the
        // unit suffix at 14 sp, because each setFontSize styles the segment appended just before
        // it. The "" + turns the value into text for append.
        SpanUtils.with(friendNumText)
                .append("" + friendEntity.inviteCount)
                .setFontSize(25, true)
                .append(" 位")
                .setFontSize(14, true)
                .create();
        // Both point totals go through LoginUtils.formatTenThousand before being styled; the
        // estimated total below is built the same way.
        SpanUtils.with(benefitText)
                .append("" + LoginUtils.formatTenThousand(friendEntity.totalIntegral))
                .setFontSize(25, true)
                .append(" 积分")
                .setFontSize(14, true)
                .create();
        SpanUtils.with(planBenefitText)
                .append("" + LoginUtils.formatTenThousand(friendEntity.estimateIntegral))
                .setFontSize(25, true)
                .append(" 积分")
                .setFontSize(14, true)
                .create();

        // Clearing first means that a later call replaces the rows rather than appending a second
        // copy.
        friendListLayout.removeAllViews();
        List<FriendEntity.FriendBean> friendList = friendEntity.friendList;
        // With a null or empty friend list, the see-all entry is hidden and no rows are added.
        // Otherwise one item_friend row is appended per friend, in list order.
        if (friendList == null || friendList.size() == 0) {
            scanAllView.setVisibility(View.GONE);
        } else {
            scanAllView.setVisibility(View.VISIBLE);
            for (FriendEntity.FriendBean friendBean : friendEntity.friendList) {
                // Inflated with a null parent, so the row root's layout_ attributes are not
                // applied; addView gives it the container's default layout params instead.
                RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_friend, null, false);
                ((TextView) itemView.findViewById(R.id.name)).setText(friendBean.nickName);
                // With no integral value the row shows a fixed prompt; otherwise the amount is
                // embedded in the description text.
                if (TextUtils.isEmpty(friendBean.integral)) {
                    ((TextView) itemView.findViewById(R.id.desc)).setText("好友看视频得积分后，我才能得到奖励");
                } else {
                    ((TextView) itemView.findViewById(R.id.desc)).setText("已帮我赚" + friendBean.integral + "积分，提醒他看视频赚更多");
                }
                ((TextView) itemView.findViewById(R.id.name)).setText(friendBean.nickName);
                // The avatar URL is loaded into the row's head_iv through the shared image loader.
                ImageLoaderFactory.Companion.create(this).loadDefault(friendBean.avatar, ((ImageView) itemView.findViewById(R.id.head_iv)));
                friendListLayout.addView(itemView);
            }
        }
    }

    /**
     * Runs once per screen start. A failure shows the server message as a toast and leaves
     * friendEntity and the views as they were.
     */
    private void reqData() {
        ApiClient.createNewEntityService(IntegralApi.class)
                .getShareFriends()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<FriendEntity>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtils.showLong(msg);
                    }

                    @Override
                    public void onNext(FriendEntity bean) {
                        friendEntity = bean;
                        initData();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_invite_friend;
    }

    @Override
    protected void initInjector() {
        reqData();
    }

    @Override
    protected void initView() {
        inviteCodeText = findViewById(R.id.invite_code);
        friendNumText = findViewById(R.id.friend_num);
        benefitText = findViewById(R.id.benefit);
        planBenefitText = findViewById(R.id.plan_benefit);
        friendListLayout = findViewById(R.id.ll_friend);
        scanAllView = findViewById(R.id.scan_all);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    /**
     * Opens the full friend list by route; it needs no loaded data.
     */
    public void to_all_friend(View view) {
        ARouter.getInstance().build("/moduleMy/AllFriendAct").navigation();
    }

    public void apply_at_once(View view) {
        if (friendEntity != null) {
            // The share dialog is built from the loaded inviteUrl and added under the tag
            // "invite_share_dialog".
            ShareInviteFragment shareInviteFragment = ShareInviteFragment.createWithShareUrl(friendEntity.inviteUrl);
            shareInviteFragment.show(getSupportFragmentManager(), "invite_share_dialog");
        }
    }

    public void back_finish(View view) {
        finish();
    }

    public void copy_code(View view) {
        // Copies only when data has loaded and the code is non-empty; otherwise the tap does
        // nothing and shows no toast.
        if (friendEntity != null && !TextUtils.isEmpty(friendEntity.inviteCode)) {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipData = ClipData.newPlainText("Label", friendEntity.inviteCode);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showLong("复制成功");
        }
    }
}
