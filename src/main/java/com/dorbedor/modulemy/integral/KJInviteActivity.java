/*
 * Lets the user enter an invite code and claim points for it. Tapping get_invite sends the trimmed
 * code to getInviteInfo. A response code of 0 shows SignInDialogFragment with the response's
 * userIntegral; any other code shows a fixed failure toast, and API exceptions show the server's
 * message.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.ApiObserver;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.InviteEntity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;

@Route(path = "/moduleMy/KJInviteActivity")
public class KJInviteActivity extends BaseActivity {

    private EditText inviteCodeEdit;
    private TextView getInviteView;



    @Override
    protected int getLayoutId() {
        return R.layout.act_invite;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this,findViewById(R.id.toolbar));
        inviteCodeEdit = findViewById(R.id.edt_invite_code);
        getInviteView = findViewById(R.id.get_invite);
        getInviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request. The code is trimmed so surrounding spaces are not
                // sent, and an empty field is sent as an empty string.
                ApiClient.createEntityService(IntegralApi.class)
                        .getInviteInfo(inviteCodeEdit.getText().toString().trim())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ApiObserver<InviteEntity>() {
                            @Override
                            public void onNext(InviteEntity inviteEntity) {
                                if(inviteEntity.code!=0) {
                                    ToastUtils.showLong("获取积分失败");
                                }else {
                                    // Turned into a String because newInstanceWithIntegral takes
                                    // text.
                                    String integral = inviteEntity.data.userIntegral+"";
                                    SignInDialogFragment.newInstanceWithIntegral(integral, 1).show(getSupportFragmentManager(), "sign_dialog");
                                }
                            }

                            @Override
                            public void catchApiException(int code, String errMsg) {
                                ToastUtils.showLong(errMsg);
                            }
                        });
            }
        });
    }

    public void back_finish(View view) {
        finish();
    }
}
