/*
 * A wrap-content popup showing reply and report entries from the popup_comment layout; callers
 * attach the click handlers after construction.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dorbedor.R;

/** 评论的弹出菜单：回复、举报 */
public class CommentPopupWindow extends PopupWindow {
	private TextView replyBtn;
	private TextView reportBtn;

	public CommentPopupWindow(Context context, View view) {
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with outside-touchable lets a touch outside close the
		// popup, and focusable lets the back key close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);
		View v = View.inflate(context, R.layout.popup_comment, null);
		replyBtn = (TextView) v.findViewById(R.id.tv_comment_reply);
		reportBtn = (TextView) v.findViewById(R.id.tv_comment_report);
		setContentView(v);
	}

	public void setReplyClickListener(View.OnClickListener listener) {
		replyBtn.setOnClickListener(listener);
	}

	public void setReportClickListener(View.OnClickListener listener) {
		reportBtn.setOnClickListener(listener);
	}
}
