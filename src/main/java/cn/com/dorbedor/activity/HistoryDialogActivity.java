/*
 * Shows one CalendarDot, taken from the "info" extra, in a window stretched to full screen. The
 * layout has an image, a share button, a download button and a root area that closes the screen
 * when tapped. The image is read from a local path that StartImageHelper resolves from imageurl.
 * It is decoded and rotated by the degree BitmapUtils reads from the file, then sized to the
 * screen width. The share and download buttons both work with shareimageurl.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.CalendarDot;
import cn.com.dorbedor.net.StartImageHelper;
import cn.com.dorbedor.util.BitmapUtils;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.utils.ImageSaver;
import com.umeng.socialize.UMShareAPI;

import java.io.FileNotFoundException;
import cn.com.dorbedor.util.ScreenUtils2;

public class HistoryDialogActivity extends BaseActivity {

	HistoryDialogActivity mContext;
	CalendarDot info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_dialog);
		mContext = this;
		info = (CalendarDot) getIntent().getSerializableExtra("info");

		// The return is needed because every later step reads info.
		if (info == null) {
			showToast("数据传递出错");
			HistoryDialogActivity.this.onBackPressed();
			return;
		}
		// 控件边框以外区域自动消失
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Both dimensions fill the screen so the root view covers the whole window; tapping it
		// closes the screen.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		ImageView imageView = (ImageView) window.findViewById(R.id.iv_history_img);
		ImageView iv_history_share = (ImageView) window.findViewById(R.id.iv_history_share);
		iv_history_share.setTag(info);
		ImageView iv_history_down = (ImageView) window.findViewById(R.id.iv_history_down);
		iv_history_down.setTag(info);
		RelativeLayout root = (RelativeLayout) window.findViewById(R.id.dialog_root);

		// The empty listener makes the image clickable, so taps on it are consumed and do not
		// reach the root's close handler.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		iv_history_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag check only gates the call; the URL is read from the activity's own info,
				// which is the same object stored as the tag.
				CalendarDot info = (CalendarDot) v.getTag();
				if (info != null) {
					ShareHelper.showWeChatWeiboSharePanel(null, null, null, mContext, null, HistoryDialogActivity.this.info.shareimageurl);
				}
			}
		});

		iv_history_down.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				CalendarDot info = (CalendarDot) v.getTag();
				if (info != null) {
					// Saves the image from shareimageurl, not the imageurl that is displayed.
					ImageSaver.getInstance().saveBitmapFromUri(mContext, Uri.parse(info.shareimageurl));
				}
			}
		});

		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Width is the screen width minus 40dp.
		int width = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 40);

		imageView.getLayoutParams().width = width;
		// Height keeps the 338:445 ratio: a width of 1000 px gives 1000 / 338 * 445 = 1316.57,
		// truncated to 1316.
		imageView.getLayoutParams().height = (int) ((float) width / 338 * 445);

		StartImageHelper startImage = new StartImageHelper(mContext);
		String imagePath = startImage.getImagePathToString(info.imageurl);
		// If the file cannot be read, the FileNotFoundException closes the screen instead of
		// showing an empty image.
		try {
			int degree = BitmapUtils.getRotateDegree(imagePath);
			imageView.setImageBitmap(BitmapUtils.rotateBitmap(degree, BitmapUtils.decodeBitmap(imagePath, BitmapUtils.readImageInfo(imagePath), 1000, 1000)));
		} catch (FileNotFoundException e) {
			this.onBackPressed();
		}
	}

	public static void actionStart(Activity mContext, CalendarDot info) {
		Intent i = new Intent(mContext, HistoryDialogActivity.class);
		i.putExtra("info", info);
		mContext.startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the share SDK can finish shares started from the share button.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


}
