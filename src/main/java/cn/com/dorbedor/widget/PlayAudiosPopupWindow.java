/*
 * Full-width popup that shows an audio title with previous, play and next buttons from the
 * play_audios layout. The constructor sizes the window, lets touches outside dismiss it, inflates
 * the content and looks up its four views.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dorbedor.R;

public class PlayAudiosPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private TextView title;
	private ImageView preBtn;
	private ImageView playBtn;
	private ImageView nextBtn;

	public PlayAudiosPopupWindow(Context context, View view) {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set because PopupWindow needs one before outside touches can
		// dismiss it on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		// Focus lets the popup receive key events such as back while it is shown.
		setFocusable(true);
		View v = View.inflate(context, R.layout.play_audios, null);
		title = (TextView) v.findViewById(R.id.audio_title);
		preBtn = (ImageView) v.findViewById(R.id.pre_btn);
		playBtn = (ImageView) v.findViewById(R.id.play_btn);
		nextBtn = (ImageView) v.findViewById(R.id.next_btn);
		setContentView(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
