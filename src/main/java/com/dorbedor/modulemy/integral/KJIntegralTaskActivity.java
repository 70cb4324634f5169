/*
 * Shows the user's points balance and two task lists, new-user tasks and daily tasks, built as
 * inflated rows whose buttons route to the screen for each task. initView binds the views and
 * fetches the header info once; that stores the balance, mall link and rule text in headInfo for
 * the mall and rule buttons. onResume fetches the task list again each time the screen returns, so
 * a task finished elsewhere shows its button disabled on return. A task's numeric type picks its
 * title from taskTitles, its description, its reward label and its click target. The remaining
 * public methods are click handlers that open other screens.
 */
package com.dorbedor.modulemy.integral;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.RxUtils;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.bean.HeadInfoEntity;
import com.dorbedor.modulemy.bean.InviteEntity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@Route(path = "/moduleMy/KJIntegralTaskActivity")
public class KJIntegralTaskActivity extends BaseActivity {

    private LinearLayout newHandTaskLayout;
    private LinearLayout dailyTaskLayout;
    private TextView integralView;
    /**
     * Latest task response, stored only when its code is 0. The type 4 click listener reads
     * questionUrl from it when tapped, so it uses whatever response was stored last.
     */
    private InviteEntity inviteEntity;
    /**
     * Null until loadHeadInfo first succeeds; to_mall and to_integral_rule return early while it
     * is null.
     */
    private HeadInfoEntity headInfo;

    /**
     * Indexed by type-1, so a task type must be 1..8. For example, type 3 gives the third entry,
     * and a type outside that range throws ArrayIndexOutOfBoundsException.
     */
    private String[] taskTitles = {"完善资料领积分","填写邀请码", "签到领积分", "答题领积分", "看视频赚积分", "发表视频评论", "邀请好友", "分享视频"};

    @Override
    protected int getLayoutId() {
        return R.layout.act_integral_task;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.toolbar));
        newHandTaskLayout = findViewById(R.id.new_hand_task);
        dailyTaskLayout = findViewById(R.id.daily_task);
        integralView = findViewById(R.id.integralPro);
        // Header info is loaded once here, while the task list is loaded in onResume so that it
        // refreshes on each return.
        loadHeadInfo();
    }

    private void loadHeadInfo() {
        // RxUtils.unwrapData hands onNext the inner HeadInfoEntity. Only onNext is overridden, so
        // any failure is left to ApiObserver2's own handling.
        ApiClient.createEntityService(IntegralApi.class)
                .getHeadInfo()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<HeadInfoEntity>() {
                    @Override
                    public void onNext(HeadInfoEntity headInfoEntity) {
                        headInfo = headInfoEntity;
                        // Concatenating with "" makes a String, so setText takes the value as
                        // text; an int passed directly would be read as a resource id.
                        integralView.setText(headInfo.integral+"");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initView on the first show and again on every resume, each time replacing the
        // task rows.
        reqData();
    }

    /**
     * Rebuilds both task lists from inviteEntity. Clearing both layouts first keeps repeated
     * onResume calls from appending duplicate rows. Requires inviteEntity and its data to be
     * non-null.
     */
    private void initData(){
        newHandTaskLayout.removeAllViews();
        dailyTaskLayout.removeAllViews();
        List<InviteEntity.TaskBean> task_1 = inviteEntity.data.newUserTask;
        // A null list hides the whole new-user section; an empty list still shows the section, but
        // with no rows.
        if(task_1==null) {
            findViewById(R.id.new_task_ll).setVisibility(View.GONE);
        }else {
            for(InviteEntity.TaskBean task : task_1){
                // Copied to a final local so the click listener below can capture it.
                final int type = task.type;
                // With a null parent, the layout_ attributes on item_task's root are not applied.
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_task,null,false);
                ((TextView)item.findViewById(R.id.tv_title)).setText(taskTitles[task.type-1]);
                // Types 1 and 2 set a reward label from task.integral and a fixed description. Any
                // other type in this list keeps the layout's default text.
                if(type == 1 || type ==2){
                    ((TextView)item.findViewById(R.id.title_1)).setText("+"+task.integral+"积分");
                    if(type==1) {
                        ((TextView)item.findViewById(R.id.task_desc)).setText("新用户专属福利");
                    }else if(type==2){
                        ((TextView)item.findViewById(R.id.task_desc)).setText("新用户7天内填写");
                    }
                }
                item.findViewById(R.id.title_1).setVisibility(View.GONE);
                item.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                item.findViewById(R.id.progress_txt).setVisibility(View.GONE);
                // A completed task gets a disabled button, so its click listener no longer fires.
                item.findViewById(R.id.to_ext_task).setEnabled(!task.complete);
                item.findViewById(R.id.to_ext_task).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only types 1 and 2 navigate; any other type in the new-user list does
                        // nothing when tapped.
                        if(type==1) {
                            ARouter.getInstance().build("/app/PersonInfoActivity").navigation();
                        } else if(type==2){
                            ARouter.getInstance().build("/moduleMy/KJInviteActivity").navigation();
                        }
                    }
                });
                newHandTaskLayout.addView(item);
            }
            // Set visible explicitly because an earlier response may have hidden the section.
            findViewById(R.id.new_task_ll).setVisibility(View.VISIBLE);
        }

        // A null daily list adds no rows and leaves the section's visibility unchanged.
        List<InviteEntity.TaskBean> task_2 = inviteEntity.data.dailyTask;
        if(task_2!=null) {
            for(InviteEntity.TaskBean task : task_2){
                final int type = task.type;
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_task,null,false);
                ((TextView)item.findViewById(R.id.tv_title)).setText(taskTitles[task.type-1]);

                // Description by type: 3 shows the sign-in streak from userCount and the next
                // reward, 4 shows a fixed text, and 5 and above show the totalIntegral earned so
                // far.
                if(type==3) {
                    ((TextView)item.findViewById(R.id.task_desc)).setText("已连续签到"+task.userCount+"天，明天可领"+task.integral+"积分");
                }else if(type ==4) {
                    ((TextView)item.findViewById(R.id.task_desc)).setText("答题还能领红包");
                }else if(type >4) {
                    ((TextView)item.findViewById(R.id.task_desc)).setText("已获得"+task.totalIntegral+"积分");
                }

                // The reward label is fixed text chosen by type rather than taken from
                // task.integral. Types outside 3..8 leave title_1 as the layout set it.
                if(type==3) {
                    item.findViewById(R.id.title_1).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.title_1)).setText("最高+30积分");
                }else if(type ==4) {
                    item.findViewById(R.id.title_1).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.title_1)).setText("最高+80积分");
                }else if(type ==5) {
                    item.findViewById(R.id.title_1).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.title_1)).setText("+250积分");
                }else if(type ==6 || type==8) {
                    item.findViewById(R.id.title_1).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.title_1)).setText("+50积分");
                }else if(type==7 ) {
                    item.findViewById(R.id.title_1).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.title_1)).setText("无上限");
                }
                
                // Progress shows only for repeatable tasks. For example, fullCount 3 with
                // userCount 1 gives a bar one third full and the text "1/3"; a fullCount of 1 or
                // less hides both views.
                if(task.fullCount>1) {
                    ((ProgressBar)item.findViewById(R.id.progress_bar)).setMax(task.fullCount);
                    ((ProgressBar)item.findViewById(R.id.progress_bar)).setProgress(task.userCount);
                    item.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.progress_txt).setVisibility(View.VISIBLE);
                    ((TextView)item.findViewById(R.id.progress_txt)).setText(task.userCount+"/"+task.fullCount);
                }else {
                    item.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    item.findViewById(R.id.progress_txt).setVisibility(View.GONE);
                }
                item.findViewById(R.id.title_2).setVisibility(View.GONE);
                item.findViewById(R.id.to_ext_task).setEnabled(!task.complete);
                item.findViewById(R.id.to_ext_task).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 opens sign-in, 4 opens the question URL from the stored response,
                        // 7 opens invite friends, and every other type opens the home screen at
                        // page index 0.
                        if(type==3) {
                            ARouter.getInstance().build("/moduleMy/SignInActivity").navigation();
                        }else if(type==4){
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", inviteEntity.data.questionUrl).navigation();
                        }else if(type==7) {
                            ARouter.getInstance().build("/moduleMy/InviteFriendAct").navigation();
                        } else {
                            ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 0).navigation();
                        }
                    }
                });
                dailyTaskLayout.addView(item);
            }
        }
    }
    private void reqData(){
        // Unlike loadHeadInfo, this keeps the response wrapper and checks code itself. A nonzero
        // code is ignored without a message, while API exceptions show errMsg as a toast.
        ApiClient.createEntityService(IntegralApi.class)
                .getUserTask()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<InviteEntity>() {
                    @Override
                    public void onNext(InviteEntity inviteEntity) {
                        if(inviteEntity.code == 0) {
                            // Stored before initData because initData reads the field, not this
                            // parameter.
                            KJIntegralTaskActivity.this.inviteEntity = inviteEntity;
                            initData();
                        }
                    }

                    @Override
                    public void catchApiException(int code, String errMsg) {
                        ToastUtils.showLong(errMsg);
                    }
                });
    }

    public void back_finish(View view) {
        finish();
    }

    public void to_invite_friend(View view) {
        ARouter.getInstance().build("/moduleMy/InviteFriendAct").navigation();
    }
    public void to_mall(View view) {
        MobclickAgent.onEvent(this,"Integral_mall");
        // The analytics event is logged even when headInfo is not loaded yet and the tap does
        // nothing else.
        if(headInfo==null) {
            return;
        }
        ARouter.getInstance().build("/app/WebActivity").withString("web_url", headInfo.mallUrl).navigation();
    }
    public void to_member(View view) {
        MobclickAgent.onEvent(this,"Integral_vip");
        ARouter.getInstance().build("/moduleMy/KJExchangeMemberActivity").navigation();
    }

    public void to_integral_rule(View view) {
        if(headInfo==null) {
            return;
        }
        // The rule text travels as the "rule" argument and is copied into the fragment during its
        // onCreate.
        RuleDialogFragment fragment = RuleDialogFragment.navigateWithRule(headInfo.ruleText);
        fragment.show(getSupportFragmentManager(), "rule");
    }
    
    public void to_integral_detail(View view) {
        ARouter.getInstance().build("/moduleMy/KJIntegralDetailActivity").navigation();
    }

}
