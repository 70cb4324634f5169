/*
 * Shows a centred reward dialog after points are earned. newInstanceWithIntegral builds it through
 * ARouter with the amount and a type; onCreate injects those arguments into the fields before
 * onViewCreated builds the text. The fire_to_make button opens the task screen and finishes the
 * host activity; both it and the close button dismiss the dialog. The static visible flag is true
 * from onCreate to onDestroyView, and show returns quietly when the dialog cannot be shown.
 */
package com.dorbedor.modulemy.integral;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.dorbedor.modulemy.R;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

@Route(path = "/moduleMy/SignInDialogFragment")
public class SignInDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView addIntegralTv, fireToMakeTv;
    private ImageView closeIv;

    /**
     * Filled by injection from the "integralNum" argument and printed as "+" + value + "积分", so a
     * null value prints "+null积分".
     */
    @Autowired
    String integralNum;
    /**
     * 0 selects sign-in wording, 1 task wording; any other value leaves the layout's own text.
     */
    @Autowired
    int type;
    private TextView dialogMsgTv;

    /**
     * Static, so one flag is shared by every instance of the dialog.
     */
    public static boolean visible;
    /**
     * With null args nothing is set, and injection leaves integralNum null and type 0.
     */
    public static SignInDialogFragment newInstance(Bundle args) {
        SignInDialogFragment fragment = new SignInDialogFragment();
        if (args!=null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * @param type 0 签到 1做任务
     */
    public static SignInDialogFragment newInstanceWithIntegral(String integralNum, int type) {
        // For a fragment route ARouter's navigation() returns a new instance whose arguments hold
        // these extras; they reach the fields only when onCreate runs inject.
        return (SignInDialogFragment) ARouter.getInstance()
                .build("/moduleMy/SignInDialogFragment")
                .withString("integralNum", integralNum)
                .withInt("type", type)
                .navigation();
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SignInDialogFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        // Must run before initView, which reads integralNum and type; onCreate comes before
        // onViewCreated.
        ARouter.getInstance().inject(SignInDialogFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_sign_in_layout,container);
        return root;
    }

    @Override
    public void onDestroyView() {
        visible = false;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        onDataReady();
    }


    private void onDataReady() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Taps outside do not close it; the key listener returns false, so the back key still acts
        // as usual.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Window size is set in onStart because the dialog's window exists by then: 300 dp wide
        // and as tall as its content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams =window.getAttributes();
        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ConvertUtils.dp2px(300);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }



    private void initView(View view) {

        addIntegralTv = view.findViewById(R.id.add_integral_tv);
        fireToMakeTv = view.findViewById(R.id.fire_to_make);
        closeIv = view.findViewById(R.id.sign_in_close_iv);
        addIntegralTv.setText("+"+integralNum+"积分");
        dialogMsgTv = view.findViewById(R.id.dialog_msg);
        if(type == 0){
            fireToMakeTv.setText("继续赚积分");
            dialogMsgTv.setText("签到成功");
        }else if(type ==1){
            fireToMakeTv.setText("赚更多积分");
            dialogMsgTv.setText("恭喜你，完成任务");
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        fireToMakeTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // the close button only dismisses the dialog below
        if (v.getId() == R.id.fire_to_make) {
            // Finishing the host closes the screen that showed the dialog, e.g. SignInActivity.
            ARouter.getInstance().build("/moduleMy/KJIntegralTaskActivity").navigation();
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
        // Checked first so dismiss is not called on a dialog that is already gone.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (Build.VERSION.SDK_INT > 16) {
            // A destroyed manager cannot commit the fragment, so the dialog is just not shown.
            if (manager.isDestroyed()) {
                return;
            }
        }
        // Errors from showing, such as committing after state was saved, go to the shared handler
        // if one is set, and no dialog is shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler errorListener = ExceptionHandlerHelper.getInstance();
            if (errorListener != null) {
                errorListener.onException(e);
            }
            return;
        }
    }


}
