/*
 * Provides one screen for posting either a question about a resource or an answer to an existing
 * question, chosen by the isQ flag in the launching intent. actionStart sends users who are not
 * logged in to login instead. onCreate reads isQ, qid, resid and type, then initView sets a length
 * cap (30 for a question, 500 for an answer), the matching hint, a text watcher that strips
 * rejected characters, and a delayed request to show the soft keyboard. The send button builds an
 * AddQAReq whose fields depend on isQ and passes it to reqAddQAData. That method picks the
 * question or answer endpoint and closes the screen when the server returns recode 0.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.AddQAReq;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;
import com.example.modulecommon.utils.LoginUtils;

public class SendQAActivity extends BaseActivity {

    /**
     * True means question mode; onCreate defaults it to true when the extra is missing.
     */
    private boolean isQ;
    private View root;
    private TextView tv_title_send;
    private EditText et_send_content;
    SendQAActivity mContext;
    private String qid, resid;
    private int type;
    public static final String umengId = "sendQAActivity";

    public static void actionStart(boolean isQ, Activity a, String resid, String qid, int type) {
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.getInstance().login(a);
            return;
        }
        Intent intent = new Intent(a, SendQAActivity.class);
        intent.putExtra("isQ", isQ);
        intent.putExtra("resid", resid);
        intent.putExtra("qid", qid);
        intent.putExtra("type", type);
        a.startActivity(intent);
    }

    /**
     * Computes the height left under the title bar: the visible frame's bottom minus 44dp, minus
     * the status bar height on API 19 and up. For example, a bottom of 1800px, 132px for 44dp and
     * a 72px status bar give 1596. The result goes to the handler as arg1.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int vh = 0;
            if (Build.VERSION.SDK_INT >= 19) {
                vh = AppContext.instance.getStatusBarHeight(mContext);
            }
            int hw = r.bottom - ScreenUtils2.dpToPx(mContext, 44.0F) - vh;
            showToast("" + hw);
            Message m = Message.obtain();
            m.arg1 = hw;
            // resize the input field shortly after the layout settles
            handler.sendMessageDelayed(m, 50);
        }
    };

    /**
     * Applies the height from arg1 to the input field's layout params and redraws the root and the
     * field.
     */
    android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            et_send_content.getLayoutParams().height = msg.arg1;
            root.postInvalidate();
            et_send_content.postInvalidate();
        }

        ;
    };

    private void initView() {
        findViewById(R.id.tv_title_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= 19) {
            AppContext.instance.getStatusBarHeight(mContext);
        }

        tv_title_send = (TextView) findViewById(R.id.tv_title_send);
        tv_title_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = et_send_content.getText().toString();
                if (StringUtils.isBlank(content)) {
                    showToast("请输入内容");
                    return;
                }
                AddQAReq body = new AddQAReq();
                body.content = content;
                // A question carries the resource id and type; an answer carries only the question
                // id.
                if (isQ) {
                    body.resid = resid;
                    body.restype = type;
                } else {
                    body.qID = qid;
                }
                reqAddQAData(body);
            }
        });
        et_send_content = (EditText) findViewById(R.id.et_send_content);
        if (isQ) {
            // The filter enforces the same cap that afterTextChanged checks, so the text length
            // can reach the limit but never pass it.
            et_send_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

            et_send_content.setHint("提个问题？(最多30字)");
        } else {
            et_send_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

            et_send_content.setHint("我来回答...(最多500字)");
        }
        et_send_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // Cleared on each change and set to true when any character in the new text is
                // rejected.
                resetText = false;
                StringBuilder builder = new StringBuilder();
                char temp;
                for (int i = 0; i < string.length(); i++) {
                    temp = string.charAt(i);
                    // isEmojiCharacter returns true for accepted characters, so only those are
                    // kept. An emoji stored as a surrogate pair has both halves in 0xD800–0xDFFF,
                    // so "a" followed by such an emoji becomes "a".
                    if (!isEmojiCharacter(temp)) {
                        resetText = true;
                    } else {
                        builder.append(temp);
                    }
                }

                if (resetText) {
                    // setText fires onTextChanged again. The filtered text holds only accepted
                    // characters, so resetText stays false and the loop stops after one pass.
                    et_send_content.setText(builder);
                    et_send_content.invalidate();
                    // Puts the cursor at the end of the filtered text, because setText would
                    // otherwise leave it at the start.
                    et_send_content.setSelection(builder.length());
                    Toast.makeText(SendQAActivity.this, "不支持表情输入", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isQ) {

                    // The length filter stops input at 30, so an exact match means the user has
                    // reached the cap.
                    if (s.toString().length() == 30) {
                        showToast("最多只能输入30字");
                    }
                } else {
                    if (s.toString().length() == 500) {
                        showToast("最多只能输入500字");
                    }
                }
            }
        });
        // The 100 ms delay gives the field time to be laid out before the keyboard is requested;
        // the task runs on the timer's own thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_send_content
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_send_content, 0);
            }
        };
        timer.schedule(task, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        mContext = this;
        setContentView(R.layout.activity_send_qa);
        isQ = getIntent().getBooleanExtra("isQ", true);
        qid = getIntent().getStringExtra("qid");
        resid = getIntent().getStringExtra("resid");
        // A missing type arrives as -1 and is sent as restype in question mode.
        type = getIntent().getIntExtra("type", -1);
        ScreenUtils2.adjustStatusBarHeight(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaches the layout listener from the root's tree observer before the activity is torn
        // down.
        if (listener != null) {
            root.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    boolean resetText;

    /**
     * Returns true for 0x0, tab, LF, CR and any char in 0x20–0xD7FF or 0xE000–0xFFFD. Surrogate
     * halves (0xD800–0xDFFF), 0xFFFE, 0xFFFF and the other control characters give false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // 如果不能匹配,则该字符是Emoji表情
        return ((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||  (codePoint == 0xD) ||  ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <=0x10FFFF)));
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Stops at the first character that isEmojiCharacter rejects; an empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    boolean isReq;

    public void reqAddQAData(final AddQAReq body) {
        // Ignores repeat sends while a request is in flight; both callbacks clear the flag.
        if (isReq) {
            return;
        }
        isReq = true;
        String url;
        // The URL follows isQ, so the endpoint always matches the fields set on the request body.
        if (isQ) {
            url = "https://api.media-app.example/qa/addQuestion.do";
        } else {
            url = "https://api.media-app.example/qa/addAnswer.do";
        }
        AppContext.instance.getHttpClient().post(url, BaseBean.class,
                body, new NetWorkListener<BaseBean>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the guard so the user can retry, and leaves the error display to
                        // NetErrorHelper.
                        isReq = false;
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(BaseBean t) {
                        isReq = false;
                        // A non-zero recode shows the server's message and keeps the typed text on
                        // screen.
                        if (t == null || t.recode != 0) {
                            showToast(t.restr);
                            return;
                        }
                        // On success the server's message is shown and the screen closes.
                        showToast(t.restr);
                        onBackPressed();
                    }
                });
    }
}
