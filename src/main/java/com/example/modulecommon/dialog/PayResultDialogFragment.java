/*
 * Shows a payment outcome from two arguments: status picks the headline and whether the OK button
 * shows, and msg fills an optional second line.
 */
package com.example.modulecommon.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.R;

/**
 * 支付结果弹窗：status 为 loading（支付中）、success（支付成功）或 fail（支付失败），msg 为补充说明
 */
@Route(path = "/moduleCommon/PayResultDialogFragment")
public class PayResultDialogFragment extends DialogFragment {

    /**
     * Only builds the fragment with its arguments; the caller still has to show it.
     */
    public static PayResultDialogFragment showResult(String status, String msg) {
        PayResultDialogFragment fragment = new PayResultDialogFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String status = getArguments().getString("status");
        String msg = getArguments().getString("msg");
        TextView tvResult = view.findViewById(R.id.tv_pay_result);
        View tvOk = view.findViewById(R.id.tv_pay_result_ok);
        // Anything other than success or loading, including null, is treated as failure. In the
        // loading state the OK button is hidden, so that button cannot close the dialog.
        if ("success".equals(status)) {
            tvResult.setText("支付成功");
        } else if ("loading".equals(status)) {
            tvResult.setText("支付中…");
            tvOk.setVisibility(View.GONE);
        } else {
            tvResult.setText("支付失败");
        }
        TextView tvMsg = view.findViewById(R.id.tv_pay_result_msg);
        tvMsg.setText(msg);
        // A null or empty msg hides the second line instead of leaving a blank gap.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // The listener is attached even when the button is hidden; it only dismisses the dialog
        // and reports nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
