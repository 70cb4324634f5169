/*
 * A centered error dialog that shows a message and a back action chosen by an injected error code.
 * ARouter fills errorCode and errorMsg in onCreate. Code 1 shows the message with a
 * contact-support label, code 2 shows it with a back label, and any other code leaves the layout's
 * own text. Tapping close or back always dismisses the dialog and finishes the host if it is
 * BindAccountActivity. Only back with code 1 first opens a web page through the router.
 */
package com.dorbedor.modulemy;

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

@Route(path = "/moduleMy/CombineDialogFragment")
public class CombineDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The code and message go in as route extras. navigation returns the new fragment, and the
     * injector copies them into the fields.
     */
    public static CombineDialogFragment createWithError(int code, String msg) {
        return (CombineDialogFragment) ARouter.getInstance().build("/moduleMy/CombineDialogFragment").withInt("errorCode", code).withString("errorMsg", msg).navigation();
    }

    /**
     * The bundle must carry errorCode and errorMsg under those exact keys. A null bundle leaves
     * the fragment with no arguments.
     */
    public static CombineDialogFragment newInstance(Bundle bundle) {
        CombineDialogFragment dialogFragment = new CombineDialogFragment();
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        return dialogFragment;
    }

    private ImageView closeIv;//关闭
    private TextView backTv;//返回
    private TextView errorMsgTv;
    @Autowired
    int errorCode;
    @Autowired
    String errorMsg;


    //标识Fragment是否在显示中
    public static boolean shown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag is shared by all instances and is cleared again in onDestroyView.
        shown = true;
        setStyle(STYLE_NO_TITLE, com.example.modulecommon.R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(com.example.modulecommon.R.layout.combine_layout, container);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shown = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Touches outside the dialog are ignored, but the key listener returns false, so Back
        // still dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        Window window = getDialog().getWindow();
        // 设置Gravity
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The fixed width of 270 dp is converted to pixels for the current screen density.
        attributes.width = ConvertUtils.dp2px(270f);
        window.setAttributes(attributes);
    }

    private void initData() {
        // 加载数据
        loadData();
    }


    private void initView(View view) {
        closeIv = view.findViewById(com.example.modulecommon.R.id.combine_close_iv);
        backTv = view.findViewById(com.example.modulecommon.R.id.combine_back_tv);
        errorMsgTv = view.findViewById(com.example.modulecommon.R.id.error_msg_tv);
        // For codes other than 1 and 2, the message text and back label stay as the layout defines
        // them.
        if (errorCode == 1) {
            errorMsgTv.setText(errorMsg);
            backTv.setText("联系客服");
        } else if (errorCode == 2) {
            errorMsgTv.setText(errorMsg);
            backTv.setText("返回");
        }
        setListeners();
    }

    private void setListeners() {
        closeIv.setOnClickListener(this);
        backTv.setOnClickListener(this);
    }

    private void applySize(int width, int high) {
    }


    private void loadData() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            com.vector.update_app.listener.ExceptionHandler errorListener = com.vector.update_app.listener.ExceptionHandlerHelper.getInstance();
            if (errorListener != null) errorListener.onException(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When the two ids differ, the first clause holds whenever the second does. So in practice
        // this checks for a tap on back with errorCode 1.
        if (id != com.example.modulecommon.R.id.combine_close_iv
                && id == com.example.modulecommon.R.id.combine_back_tv && errorCode == 1) {
            ARouter.getInstance()
                    .build("/moduleCommon/UmPushUriActivity")
                    .withString("uriStr", "https://apps.vendor.example/webapp/activity/appWebview/getUser.html")
                    .navigation();
        }
        // Both views reach this point, so close and back each dismiss the dialog after any
        // navigation.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        // When the host is BindAccountActivity, it is closed together with the dialog.
        if(getActivity() instanceof BindAccountActivity){
            getActivity().finish();
        }
    }
}
