/*
 * Fragment that inflates the fragment_expert layout, keeps the inflated root in a field and
 * returns it as its view.
 */
package cn.com.dorbedor.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;

public class ExpertFragment extends BaseFragment {
	private View root;
	HomeActivity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With a null parent, the layout root's own width and height attributes are not applied
		// against the container.
		root = inflater.inflate(R.layout.fragment_expert, null);
		
		return root;
	}

	public void onRefresh() {
		
	}


}
