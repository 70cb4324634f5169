/*
 * Backs a RecyclerView of FindTag topics. Each holder inflates item_cate_list_child and binds the
 * image, title and profile text. On click it opens TagDetailActivity for the tag stored in its
 * item view's tag. tags is filled by the constructor, replaced by setDatas and extended by
 * AppendDatas, and every change redraws the whole list.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindTag;

import java.util.ArrayList;
import java.util.List;

/** 精华页的专题列表：专题图、名称、简介，点击进入专题详情 */
public class EssenceThemeAdapter extends RecyclerView.Adapter<EssenceThemeAdapter.ThemeHolder> {

	Activity activity;
	/**
	 * Lists passed in are copied with addAll, so later changes to the caller's list do not reach
	 * the adapter.
	 */
	List<FindTag> tags = new ArrayList<>();

	public EssenceThemeAdapter(Activity activity, List<FindTag> tags) {
		this.activity = activity;
		if (tags != null) {
			this.tags.addAll(tags);
		}
	}

	class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView tagImage;
		private final TextView nameText;
		private final TextView descText;

		public ThemeHolder() {
			// Inflated with a null parent, so layout params from the layout root are not applied.
			super(View.inflate(activity, R.layout.item_cate_list_child, null));
			tagImage = (ImageView) itemView.findViewById(R.id.iv_tag_img);
			nameText = (TextView) itemView.findViewById(R.id.tv_tag_name);
			descText = (TextView) itemView.findViewById(R.id.tv_tag_desc);
		}

		@Override
		public void onClick(View v) {
			// Reads the tag object that setData stored on the item view.
			FindTag tag = (FindTag) itemView.getTag();
			if (tag != null) {
				TagDetailActivity.actionStart(activity, tag.id);
			}
		}

		public void setData(FindTag tag) {
			ImageLoader.getInstance().displayImage(tag.photos, tagImage, ImageOptions.transparentOptions(), activity);
			nameText.setText(tag.title);
			descText.setText(tag.profile);
			// The listener and tag are set on every bind, so a recycled view opens the topic it
			// now shows.
			itemView.setOnClickListener(this);
			itemView.setTag(tag);
		}
	}

	@Override
	public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ThemeHolder();
	}

	@Override
	public void onBindViewHolder(ThemeHolder holder, int position) {
		holder.setData(tags.get(position));
	}

	@Override
	public int getItemCount() {
		return tags.size();
	}

	public void AppendDatas(List<FindTag> datas) {
		// A null page is ignored and causes no refresh.
		if (datas == null) {
			return;
		}
		tags.addAll(datas);
		notifyDataSetChanged();
	}

	public void setDatas(List<FindTag> datas) {
		// Replaces all topics; null leaves the list empty.
		tags.clear();
		if (datas != null) {
			tags.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
