/*
 * Runs the daily sign-in screen. loadSignInInfo fetches the sign-in data, marks today's entry as
 * signable, shows the signed-day count as three digit fields, and fills a 7-column grid through
 * SignInInfoAdapter. to_sign then calls signIn, which on success updates that entry and the count,
 * refreshes one grid cell and opens SignInDialogFragment with the entry's reward. Until a load
 * succeeds, mSignPosition stays -1 and to_sign only shows a toast.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.BaseActivity;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.SignInEntity;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;

import java.util.List;

@Route(path = "/moduleMy/SignInActivity")
public class SignInActivity extends BaseActivity {

    private TextView hundredsTv,tensTv,onesTv;
    private RecyclerView signDaysRecycler;
    private SignInInfoAdapter signInAdapter;

    /**
     * Data from the last successful load; signIn changes its entries and day count directly
     * instead of reloading.
     */
    private SignInEntity.DataBean mSignInData;
    /**
     * -1 means nothing can be signed today; otherwise it holds the day value of today's entry, and
     * to_sign reads list index day - 1, so day values must start at 1 in list order.
     */
    private int mSignPosition=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_sign_in;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        hundredsTv=findViewById(R.id.day_1);
        tensTv=findViewById(R.id.day_2);
        onesTv = findViewById(R.id.day_3);
        signDaysRecycler = findViewById(R.id.sign_days);

        loadSignInInfo();
    }

    public void back_finish(View view){
        finish();
    }

    private void loadSignInInfo(){
        ApiClient.createEntityService(IntegralApi.class).getSignInInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<SignInEntity>() {
                    @Override
                    public void onNext(SignInEntity signInEntity) {
                        // A null or empty response is ignored: the grid stays empty and
                        // mSignPosition keeps its value.
                        if (signInEntity.data != null && signInEntity.data.list != null && signInEntity.data.list.size() > 0) {
                            mSignInData = signInEntity.data;
                            // today's entry follows the number of days already signed
                            SignInEntity.SignInBean signInBean = mSignInData.list.get(mSignInData.day % mSignInData.list.size());
                            // With day 9 and 7 entries the index is 9 % 7 = 2, so the third entry
                            // is today's and the count wraps around the list; an already completed
                            // entry leaves canSign as received and mSignPosition unchanged.
                            if (!signInBean.complete) {
                                signInBean.canSign = true;
                                mSignPosition = signInBean.day;
                            }
                            initData();
                        }
                    }

                    @Override
                    public void catchApiException(int code, String message) {

                    }
                });
    }

    /**
     * position is the adapter index of signInBean, used to refresh only that cell.
     */
    private void signIn(final SignInEntity.SignInBean signInBean, final int position) {
        ApiClient.createEntityService(IntegralApi.class).signIn().compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<BaseNewBean>() {
                    @Override
                    public void onNext(BaseNewBean baseBean) {
                        // Code 0 is success; local fields are updated to match the sign-in without
                        // fetching again.
                        if(baseBean.code == 0){
                            signInBean.complete = true;
                            signInBean.canSign = false;
                            mSignInData.day++;
                            // Splits the count into digits, e.g. 123 gives "1", "2", "3"; at 1000
                            // or more the hundreds field shows two digits, e.g. 1234 shows "12".
                            hundredsTv.setText(mSignInData.day / 100+"");
                            tensTv.setText(mSignInData.day /10 % 10+"");
                            onesTv.setText(mSignInData.day % 10+"");
                            signInAdapter.notifyUiByPosition(position);
                            // Type 0 makes the dialog show its sign-in wording.
                            SignInDialogFragment.newInstanceWithIntegral(signInBean.integral, 0).show(getSupportFragmentManager(), "sign_dialog");
                        }
                    }

                    @Override
                    public void catchApiException(int code, String message) {
                        // On failure the entry is left as it was, so the button can be tapped
                        // again.
                        ToastUtils.showLong(message);
                    }
                });

    }

    /**
     * Runs only after a non-empty load, so mSignInData and its list are set here.
     */
    private void initData(){
        hundredsTv.setText(mSignInData.day / 100+"");
        tensTv.setText(mSignInData.day /10 % 10+"");
        onesTv.setText(mSignInData.day % 10+"");

        // Seven columns, so each row holds a week of entries.
        signDaysRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        signInAdapter = new SignInInfoAdapter(mSignInData.list);
        signDaysRecycler.setAdapter(signInAdapter);
    }

    public void to_sign(View view){
        if(mSignPosition!=-1){
            SignInEntity.SignInBean signInBean = mSignInData.list.get(mSignPosition - 1);
            // Both flags are checked so an entry already signed in this session is not sent again.
            if(signInBean!=null&&!signInBean.complete&&signInBean.canSign){
                signIn(signInBean, mSignPosition - 1);
            }else {
                ToastUtils.showLong("已经签到");
            }
        }else{
            ToastUtils.showLong("已经签到");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(SignInActivity.this);
    }
}
