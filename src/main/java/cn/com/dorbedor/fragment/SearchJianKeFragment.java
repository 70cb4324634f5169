/*
 * Shows the fragment_searchjianke layout and keeps a reference to its pull-to-refresh list view.
 */
package cn.com.dorbedor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorbedor.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchJianKeFragment extends Fragment {

	private PullToRefreshListView sj_RefreshListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_searchjianke, null);
		initUI(view);
		return view;
	}

	/**
	 * Looks up the list only; no adapter or refresh listener is attached to it here.
	 */
	private void initUI(View view) {
		sj_RefreshListView = (PullToRefreshListView) view.findViewById(R.id.sj_RefreshListView);
	}
}
