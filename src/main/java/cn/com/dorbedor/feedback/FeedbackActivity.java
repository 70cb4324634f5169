/*
 * Collects feedback text and optional contact details and posts them to the feed_back endpoint of
 * ApiService, closing the screen when the server answers with recode 0. The confirm button is
 * enabled only while the feedback field is non-empty. Taps on the button are throttled before a
 * request body is built. ARouter fills videoid from the launching intent. Umeng page tracking is
 * started in onResume and ended in onPause under one fixed page name.
 */
package cn.com.dorbedor.feedback;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.dorbedor.R;
import cn.com.dorbedor.index.ApiService;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.FeedBackBody;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.um.UmengManager;
import com.example.modulecommon.utils.LogReporter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/app/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {


    private EditText contentEdit, contactWayEdit;
    private Button confirmButton;
    /**
     * Written by the ARouter injector from the "videoid" intent extra; it is package-private so
     * that injector, which sits in this package, can assign it directly.
     */
    @Autowired
    String videoid;

    private String sourceTag;
    private int lastCount;

    /**
     * Takes a View so it can act as a click handler. It reports a page visit tagged with
     * AppConstants.documentHomeTab before closing; MyFragment2 sets that tag to "index_wode_page"
     * just before it opens this screen.
     */
    public void finish_page(View v) {
        LogReporter.reportPageVisit("index_yhfk_page", AppConstants.documentHomeTab);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        confirmButton = findViewById(R.id.confirm_btn);
        contentEdit = findViewById(R.id.feedback_content_edt);
        contactWayEdit = findViewById(R.id.feedback_contact_way_edt);

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the button
        // starts disabled while the field is empty. One character or more, even a single space,
        // enables it.
        RxTextView.textChanges(contentEdit)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (charSequence.length() >= 1) {
                            confirmButton.setEnabled(true);
                        } else {
                            confirmButton.setEnabled(false);
                        }
                    }
                });

        // throttleFirst lets the first tap in each two-second window through and drops the rest,
        // so a quick double tap sends one request, not two.
        RxView.clicks(confirmButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // Both text fields are trimmed, so content made only of spaces is sent as
                        // an empty string even though the button was enabled. opinionsrc and
                        // opiniontype are fixed values here.
                        FeedBackBody feedBackBody = new FeedBackBody();
                        feedBackBody.contactInfo = contactWayEdit.getText().toString().trim();
                        feedBackBody.opinionsrc = 1;
                        feedBackBody.opiniontype = 0;
                        feedBackBody.opinions = contentEdit.getText().toString().trim();
                        // The user id comes from the "settings" SharedPreferences file, so the
                        // request carries whatever id is stored there at tap time.
                        feedBackBody.userid = SPUtils.getInstance("settings").getString("userid");
                        // ioToMain runs the call off the main thread and delivers the result back
                        // on it, which lets the consumer below touch the views and call finish.
                        ApiClient.createEntityService(ApiService.class).feed_back(ApiClient.buildUserAgent(),
                                feedBackBody)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new Consumer<BaseBean>() {
                                    @Override
                                    public void accept(BaseBean baseBean) throws Exception {
                                        // recode 0 is treated as success: both fields are cleared,
                                        // the server's message and a fixed success toast are
                                        // shown, and the activity closes. Any other code only
                                        // shows the server's restr text and leaves the input in
                                        // place.
                                        if (baseBean.recode == 0) {
                                            contactWayEdit.setText("");
                                            contentEdit.setText("");
                                            ToastUtils.showShort("" + baseBean.restr);
                                            ToastUtils.showShort("反馈成功");
                                            finish();
                                        } else {
                                            ToastUtils.showShort(baseBean.restr);
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    // Supplying an error consumer means a failed request reaches
                                    // this method and does not go to RxJava's global error
                                    // handler. The user sees no message for it.
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        e.toString();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void initInjector() {

    }

    private Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a held subscription, if there is one, when the activity is destroyed; the null
        // check covers the case where none was ever stored.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng page record opened in onResume; both calls must use the same page name to
        // pair up.
        UmengManager.pageEndAndPause(this, "FeedbackActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengManager.pageStartAndResume(this, "FeedbackActivity");

    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }
}
