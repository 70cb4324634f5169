/*
 * Shows home-page columns in a RecyclerView and opens a column's detail screen when its row is
 * tapped. Each row has a cover image, a name and a profile text. The adapter keeps its own copy of
 * the column list, which the constructor, AppendDatas and setDatas fill. onBindViewHolder hands
 * one entry to the holder's setData, which fills the views and stores the entry as the row's tag
 * so that onClick can read it back.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.ColumnDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.ColumnDataInfo;

import java.util.ArrayList;
import java.util.List;

/** 首页栏目列表：封面、栏目名、介绍，点击进入栏目详情 */
public class HomeColumnsAdapter extends RecyclerView.Adapter<HomeColumnsAdapter.ColumnHolder> {

	Activity activity;
	/**
	 * Own list: the constructor copies the caller's list into it, so later changes to that list do
	 * not change what is shown.
	 */
	List<ColumnDataInfo> columns = new ArrayList<>();

	public HomeColumnsAdapter(Activity activity, List<ColumnDataInfo> columns) {
		this.activity = activity;
		if (columns != null) {
			this.columns.addAll(columns);
		}
	}

	class ColumnHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView coverImage;
		private final TextView nameText;
		private final TextView profileText;

		public ColumnHolder() {
			// Inflated with no parent, so the RecyclerView supplies the row's layout params.
			super(View.inflate(activity, R.layout.item_home_column, null));
			coverImage = (ImageView) itemView.findViewById(R.id.iv_column_cover);
			nameText = (TextView) itemView.findViewById(R.id.tv_column_name);
			profileText = (TextView) itemView.findViewById(R.id.tv_column_profile);
		}

		@Override
		public void onClick(View v) {
			// The tag is the entry last bound by setData; a row that was never bound has no tag,
			// and the tap is ignored.
			ColumnDataInfo column = (ColumnDataInfo) itemView.getTag();
			if (column != null) {
				ColumnDetailActivity.Companion.actionStart(activity, column.columnid);
			}
		}

		public void setData(ColumnDataInfo column) {
			ImageLoader.getInstance().displayImage(column.cover, coverImage, ImageOptions.transparentOptions(), activity);
			nameText.setText(column.columnname);
			profileText.setText(column.profile);
			itemView.setOnClickListener(this);
			itemView.setTag(column);
		}
	}

	@Override
	public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ColumnHolder();
	}

	@Override
	public void onBindViewHolder(ColumnHolder holder, int position) {
		holder.setData(columns.get(position));
	}

	@Override
	public int getItemCount() {
		return columns.size();
	}

	public void AppendDatas(List<ColumnDataInfo> datas) {
		// A null list adds nothing and triggers no refresh.
		if (datas == null) {
			return;
		}
		columns.addAll(datas);
		notifyDataSetChanged();
	}

	public void setDatas(List<ColumnDataInfo> datas) {
		// Replaces the whole content; null leaves the list empty but still refreshes.
		columns.clear();
		if (datas != null) {
			columns.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
