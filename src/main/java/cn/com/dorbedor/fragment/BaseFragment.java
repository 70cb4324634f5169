/*
 * Base fragment with two empty hooks and a single reused Toast: showToast creates it on first use
 * when an activity is attached and afterwards only replaces its text before showing it again.
 */
package cn.com.dorbedor.fragment;

import androidx.fragment.app.Fragment;
import android.widget.Toast;

import cn.com.dorbedor.base.IToastManager;

public abstract class BaseFragment extends Fragment implements IToastManager{
	Toast toast;

	public void onRerfer() {

	}

	public void setBoolean(boolean boolean1) {

	}

	@Override
	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void showToast(String str) {
		if (toast == null) {
			if (getActivity() != null) {
				toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
			}
		} else if (toast != null) {
			toast.setText(str);
		}
		if (toast != null) {
			toast.show();
		}
	}

	@Override
	public void showToast(int resId) {
		showToast(getString(resId));
	}
}
