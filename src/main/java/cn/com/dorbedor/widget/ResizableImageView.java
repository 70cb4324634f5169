/*
 * Measures an ImageView to take the full width offered and a height that keeps the drawable's
 * aspect ratio; with no drawable it measures like a plain ImageView.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {	

	public ResizableImageView(Context context) {
        super(context);
    }
	
	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the drawable's height-to-width ratio, rounded up: width
            // 1080 with a 400x300 drawable gives ceil(1080*300/400) = 810.
            int height =  (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
