/*
 * Text field that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released over that icon. A TextWatcher keeps the icon in step with the text and
 * forwards each change to an optional OnEditTextChangedListener.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.com.dorbedor.R;

public class EditTextDelete extends EditText implements View.OnFocusChangeListener {
	private Drawable deleteDrawable;

	public EditTextDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EditTextDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditTextDelete(Context context) {
		super(context);
		init(context);

	}

	private void init(Context context) {
		deleteDrawable = context.getResources().getDrawable(R.drawable.clear);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    if(onEditTextChangedListener != null){
			        onEditTextChangedListener.onTextChanged(s);
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setDrawable();
			}
		});
		// Sets the initial icon state, since the watcher only reacts to later changes.
		setDrawable();
	}

	private void setDrawable() {
		// Empty text hides the icon. Any text shows it with its intrinsic bounds, which
		// onTouchEvent later reads for its height.
		if (length() == 0)
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		else
			setCompoundDrawablesWithIntrinsicBounds(null, null, deleteDrawable, null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides the icon even when text remains.
		if (hasFocus)
			setDrawable();
		else
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (deleteDrawable != null) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//触摸抬起事件
				int x = (int) motionEvent.getX();
				// The icon lies between the right edge minus the total right padding (which
				// includes the drawable) and the right edge minus the plain padding. For example,
				// width 400, padding 10 and total 60 give 340 < x < 390.
				boolean isInnerX = (x > getWidth() - getTotalPaddingRight()) && (x < getWidth() - getPaddingRight());
				int y = (int) motionEvent.getY();
				Rect drawableRect = deleteDrawable.getBounds();
				int drawableH = drawableRect.height();
				// The icon is taken as vertically centred, so height 100 and an icon of 40 give 30
				// < y < 70.
				int startY = (getHeight() - drawableH) / 2;
				boolean isInnerY = y > startY && y < startY + drawableH;
				if (isInnerX && isInnerY) {
					// Clearing fires the watcher, which then removes the icon.
					setText("");
				}
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	private OnEditTextChangedListener onEditTextChangedListener;

	public void setOnEditTextChangedListener(OnEditTextChangedListener onEditTextChangedListener) {
		this.onEditTextChangedListener = onEditTextChangedListener;
	}

	public interface OnEditTextChangedListener {
		void onTextChanged(CharSequence text);
	}
}
