/*
 * CountDownTimer that, on each tick, writes the remaining milliseconds as formatted by
 * StringUtils.formatMillisClock into the TextView. When the countdown ends, it calls the optional
 * listener once.
 */
package cn.com.dorbedor.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.modulecommon.utils.StringUtils;

/**
 * 倒计时：在 TextView 中显示剩余时间（时:分:秒），结束时回调
 */
public class TextCountDownTimer extends CountDownTimer {

    private final TextView textView;
    private final OnFinishListener listener;

    public TextCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(StringUtils.formatMillisClock(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // The listener may be null, in which case the finish passes silently.
        if (listener != null) {
            listener.onCountDownFinishLinstenr();
        }
    }

    public interface OnFinishListener {
        void onCountDownFinishLinstenr();
    }
}
