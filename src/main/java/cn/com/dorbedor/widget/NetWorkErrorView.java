/*
 * A full-area error panel inflated from a layout. A tap anywhere on it calls the retry listener if
 * one has been set, and is ignored otherwise. Each constructor chains to the three-argument one,
 * so the click handler is always installed.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dorbedor.R;

public class NetWorkErrorView extends RelativeLayout {

	public NetWorkErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetWorkErrorView(Context context) {
		this(context, null);
	}

	public NetWorkErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.network_error, this, true);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reTryListener != null) {
					reTryListener.reTry();
				}
			}
		});
	}

	NetWorkErrorReTryListener reTryListener;

	public void setOnReTryListener(NetWorkErrorReTryListener listener) {
		this.reTryListener = listener;
	}

	public static interface NetWorkErrorReTryListener {
		public void reTry();
	}

}
