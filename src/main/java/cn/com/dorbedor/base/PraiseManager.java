/*
 * Manages a praise toggle on an ImageView. A click flips the icon and the Boolean kept in the
 * view's tag, then sends the new state to one of two server endpoints chosen by origin. The view
 * tag is the shared state: changePraiseState writes it, getState reads it when a request is built,
 * and requestIden writes it again on success. Each endpoint has its own in-flight flag, so a click
 * during a pending request changes the icon but sends nothing. The caller supplies the target id
 * through OnPraiseId and can hear of server success through PraiseFinishListener.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.model.IdenCommPraiseReq;
import cn.com.dorbedor.model.IdenCommPraiseRes;
import cn.com.dorbedor.model.PraiseCommReq;
import cn.com.dorbedor.model.PraiseCommRes;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.SharedPreferencesManager;

import com.android.volley.VolleyError;

/**
 * 点赞管理类
 *
 */
public class PraiseManager implements android.view.View.OnClickListener {
	private static final String TAG = "PraiseManager";

	/**
	 * isReq guards request() and isReqing guards requestIden(); each is set before sending and
	 * cleared in both the success and the error callback.
	 */
	private boolean isReq, isReqing;
	private ImageView praiseImageView;
	private TextView praiseCount;

	private Context mContext;

	private PraiseFinishListener praiseFinishListener;

	// id
	private OnPraiseId mId;
	/**
	 * Selects the endpoint on click: 300 calls request(), 400 calls requestIden(), and any other
	 * value only toggles the icon.
	 */
	private int origin;

	public PraiseManager(int origin, ImageView praise_imgvw, TextView praise_conut_tv, Context context, OnPraiseId id) {
		mContext = context;
		mId = id;
		this.origin = origin;
		initPraise(praise_imgvw, praise_conut_tv);
	}

	private void initPraise(ImageView praise_imgvw, TextView praise_conut_tv) {
		this.praiseImageView = praise_imgvw;
		this.praiseImageView.setOnClickListener(this);
		this.praiseCount = praise_conut_tv;

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_ic_praise:
			// 点赞

			Boolean state = (Boolean) praiseImageView.getTag();
			// A missing tag counts as not praised, so the first click on an untagged view sets
			// true; the request below then reads this new state.
			changePraiseState(state == null || !state);
			if (origin == 300) {
				request();
			} else if (origin == 400) {
				requestIden();
			}
			break;
		}
	}

	public void setOnPraiseFinishListener(PraiseFinishListener praiseFinishListener) {
		this.praiseFinishListener = praiseFinishListener;
	}

	public void request() {
		if (!isReq) {
			isReq = true;
			// Captured once so the callbacks report the state that was sent, even if later clicks
			// change the tag.
			final boolean pState = getState();

			PraiseCommReq req = new PraiseCommReq(SharedPreferencesManager.getUserId(), mId.id(), pState);
			new AsyncGsonRequest<PraiseCommRes>("http://203.0.113.10/kjserver/comment/praiseComment.do", req, mContext) {

				@Override
				protected void onPostExecute(PraiseCommRes t) {
					// The icon is redrawn here only when a listener is set.
					if (t != null && t.recode == 0 && praiseFinishListener != null) {
						praiseFinishListener.onPraiseFinish(pState);
						praiseImageView.setImageResource(pState ? R.drawable.icon_praised : R.drawable.icon_praise);

					}
					isReq = false;
				}

				@Override
				protected void onPostError(VolleyError e) {
					isReq = false;
					LogUtil.errorWithThrowable(TAG, "", e);
					// The failure toast needs a BaseActivity context; with any other context the
					// error is only logged.
					if (mContext != null)
						if (mContext instanceof BaseActivity) {
							((BaseActivity) mContext).showToast("点赞失败！");
						}
				}

			}.execute();
		}
	}

	private void requestIden() {
		final boolean pState = getState();
		IdenCommPraiseReq req = new IdenCommPraiseReq(SharedPreferencesManager.getUserId(), mId.id(), 0 , pState);
		if (!isReqing) {
			isReqing = true;
			new AsyncGsonRequest<IdenCommPraiseRes>("http://203.0.113.10/kjserver/idenword/actIdentifyWord.do", req, mContext) {

				@Override
				protected void onPostExecute(IdenCommPraiseRes t) {
					if (t != null && t.recode == 0) {

						if (praiseFinishListener != null)
							praiseFinishListener.onPraiseFinish(pState);
						
						praiseImageView.setTag(pState);
	
					}
					isReqing = false;
				}

				@Override
				protected void onPostError(VolleyError e) {
					isReqing = false;
					LogUtil.errorWithThrowable(TAG, "", e);

				}

			}.execute();
		}
	}

	/**
	 * Treats a null or false tag as not praised.
	 */
	private boolean getState() {
		Boolean state = (Boolean) praiseImageView.getTag();
		if (state != null && state) {
			return true;
		}
		return false;
	}

	public void setPraiseCount(String str) {
		praiseCount.setText(str);
	}

	public int getPraiseCount() {
		// Throws NumberFormatException unless the text is a plain decimal integer, e.g. "12" gives
		// 12 but "" or "1.2k" fails.
		return Integer.parseInt(praiseCount.getText().toString());
	}

	public void changePraiseState(boolean pState) {

		praiseImageView.setTag(pState);
		praiseImageView.setImageResource(pState ? R.drawable.icon_praised : R.drawable.icon_praise);
	}

	public interface OnPraiseId {

		public String id();
	}

	public interface PraiseFinishListener {
		public void onPraiseFinish(boolean isPraise);
	}

}
