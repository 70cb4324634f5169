/*
 * Bottom dialog with a single comment text box that restores and saves a draft through an
 * InputView callback. onCreateView inflates the layout, and onViewCreated then clears the shared
 * AppState dismissed flag, fills the box from the callback, focuses it, shows the keyboard once
 * the layout is ready and subscribes Rx streams. The keyboard send action and the send button both
 * hide the keyboard and pass the trimmed text to callback.setHintText. Cancelling or dismissing
 * writes the current text back through setInputText, and the custom Dialog sets the AppState flag
 * back to true.
 */
package com.example.modulecommon.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.constants.AppState;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 评论文字输入弹框
 */
public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText commentEdit;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;
    /**
     * The callback supplies the hint and the stored draft and receives the text; it is read in
     * setupEditText, so set it before the view is created.
     */
    private InputView callback;


    public CommentDialogFragment() {

    }

    private void initData() {
        loadData();
    }

    private void loadData() {

    }

    private void onResize(int widthSize, int heightSize) {

    }

    @Override
    public void onClick(View v) {

    }

    private void initView(View v) {
        // Stays false while this view is live; only the dialog's dismiss override sets it back to
        // true.
        AppState.isCommentDialogDismissed = false;
        commentEdit = v.findViewById(R.id.et_comment);
        sendButton = v.findViewById(R.id.send_comment);
        sendButton.setClickable(true);
        setupEditText();
        requestInputFocus();
        bindInputEvents();


    }

    /**
     * With a draft such as "hello" the box shows it with the cursor at 5, the end. An empty or
     * null draft clears the box with the cursor at 0. Without a callback the fixed hint is used
     * and the text is left as it is.
     */
    private void setupEditText(){
        if (callback != null) {
            commentEdit.setHint(callback.getHintText());
            if (TextUtils.isEmpty(callback.getInputText())) {
                commentEdit.setText("");
                commentEdit.setSelection(0);
            } else {
                commentEdit.setText(callback.getInputText());
                commentEdit.setSelection(callback.getInputText().length());
            }
        } else {
            commentEdit.setHint("发表优质评论可获得现金奖励");
            commentEdit.setSelection(0);
        }

    }

    @SuppressLint("CheckResult")
    private void bindInputEvents(){
        // throttleFirst keeps the first editor action and drops any others within the next 600 ms.
        // The filter then passes only the IME send action with non-blank text, so typing "   " and
        // pressing send does nothing.
        RxTextView.editorActions(commentEdit)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return integer == EditorInfo.IME_ACTION_SEND
                                && !TextUtils.isEmpty(commentEdit.getText().toString().trim());
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        KeyboardUtils.hideSoftInput(commentEdit);
                        if (callback != null) {
                            callback.setHintText(commentEdit.getText().toString().trim());
                        }
                    }
                });

        RxTextView.textChanges(commentEdit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {

                    }
                });

        // The button is throttled the same way but has no blank check, so tapping with only spaces
        // typed passes "" to the callback.
        RxView.clicks(sendButton)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        KeyboardUtils.hideSoftInput(commentEdit);
                        if (callback != null) {
                            callback.setHintText(commentEdit.getText().toString().trim());
                        }
                    }
                });
    }

    private void requestInputFocus(){
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 布局完成后弹出软键盘，成功后移除监听
            @Override
            public void onGlobalLayout() {
                // The service is looked up again on every layout pass until showSoftInput
                // succeeds, and the result is kept in the field.
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    // 如果请求成功说明焦点已找到，不需要再重新请求
                    if (inputMethodManager.showSoftInput(commentEdit, 0)) {
                        commentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Calling this after the view exists still affects later sends and the draft saved on dismiss,
     * but the hint and draft already shown stay unchanged.
     */
    public void setCallback(InputView callback) {
        this.callback = callback;
    }

    /**
     * Needs the view to exist, because commentEdit stays null until initView runs.
     */
    public void clearInput() {
        commentEdit.setText("");
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // FragmentManager.isDestroyed needs API 17, which is why this check sits behind the
        // version test; on newer devices a destroyed manager makes show return silently.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ){
            if (manager.isDestroyed()) {
                return;
            }
        }

        // Any exception thrown by super.show goes to the registered ExceptionHandler if there is
        // one, and is dropped otherwise.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler listener = ExceptionHandlerHelper.getInstance();
            if (listener != null) {
                listener.onException(e);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The draft is saved untrimmed here. A cancel is followed by onDismiss, which writes the
        // same text again.
        if (callback != null) {
            callback.setInputText(commentEdit.getText().toString());
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before onCreateDialog calls getTheme, so the dialog is built with
        // IndexDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void dismiss() {
                // The shared flag is set before the keyboard is hidden and the dialog closes,
                // marking the comment box as closed for the other screens that read it.
                AppState.isCommentDialogDismissed = true;
                if (getCurrentFocus() != null){
                    KeyboardUtils.hideSoftInput(getCurrentFocus());
                }else{
                    KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                }
                super.dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two-argument inflate attaches the view to the container only when the container is
        // non-null.
        return inflater.inflate(R.layout.dialog_fragment_comment_layout, container);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (callback != null) {
            callback.setInputText(commentEdit.getText().toString());
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A touch outside the dialog cancels it, and the key listener returns false, so every key,
        // including back, gets the default handling.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Multiplying by 1f keeps the full screen width, so a 1080-pixel-wide display gives a
        // dialog 1080 pixels wide.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 1f);
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs every time the view is created, so the Rx subscriptions and the layout
        // listener are set up again for each new view.
        initView(view);
    }


}
