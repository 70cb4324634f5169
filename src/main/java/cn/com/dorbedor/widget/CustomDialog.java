/*
 * Shows a title-less dialog with one message and two text buttons, and forwards button clicks to
 * an OnDialogListener. The views are looked up once in the constructor, so callers can fill the
 * texts and listener right away through setButton or the single setters.
 */
package cn.com.dorbedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.dorbedor.R;

public class CustomDialog extends Dialog implements View.OnClickListener{
	
	
	private TextView cancel, confirm;
	private TextView content;
	private OnDialogListener onDialogListener;

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog标题栏，放在setContentView（）之前
        // Fully transparent decor background, so only the layout's own shape shows.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
		setContentView(R.layout.dialog);
		// A touch outside the window does not cancel the dialog.
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		cancel = (TextView) findViewById(R.id.cancel);
		confirm = (TextView) findViewById(R.id.confirm);
		content = (TextView) findViewById(R.id.tv);
	}
	
	@Override
	public void onClick(View v) {
		// Neither branch dismisses the dialog, so the listener must do that. Clicks arrive only
		// after setButtonListener has registered this object on both buttons.
		switch (v.getId()) {
		case R.id.cancel:// 取消按钮
			if(onDialogListener!= null){
				onDialogListener.onCancelClick();
			}
			break;
		case R.id.confirm:// 确定按钮
			if(onDialogListener!= null){
				onDialogListener.onConfirmClick();
			}
			break;
		}
	}

	public void setButton(String content, String confirmText, String cancelText,OnDialogListener onDialogListener) {
		this.content.setText(content);
		this.confirm.setText(confirmText);
		this.cancel.setText(cancelText);
		setButtonListener(onDialogListener);
	}
	
	public void setButtonListener(OnDialogListener onDialogListener) {
		this.onDialogListener = onDialogListener;
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	
	public void setCancelText(String text) {
		cancel.setText(text);
	}
	
	public void setConfirmText(String text) {
		confirm.setText(text);
	}
	
	public void setContent(String text) {
		content.setText(text);
	}

	public interface OnDialogListener {
		public void onConfirmClick();
		public void onCancelClick();
	}

}
