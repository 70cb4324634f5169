/*
 * A RecyclerView adapter that shows videos as a cover image and a title. Tapping a row opens the
 * video detail screen for that entry's resouceid. Each holder stores its bound entry as the tag of
 * its view, and the click handler reads the tag back, so a reused holder acts on the entry it was
 * last bound to.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class VideoSmallAdapter extends RecyclerView.Adapter<VideoSmallAdapter.SmallVideoHolder> {

	Activity activity;
	/**
	 * setDatas and AppendDatas change this list in place, so the list passed to the constructor is
	 * modified and must be mutable.
	 */
	List<PraiseInfo> videos;

	public VideoSmallAdapter(Activity activity, List<PraiseInfo> videos) {

		this.activity = activity;
		this.videos = videos;
	}

	class SmallVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView coverImage;
		private final TextView nameText;

		public SmallVideoHolder() {
			// Inflated without a parent, so the root layout params declared in
			// item_boutique_small_video are not applied.
			super(View.inflate(activity, R.layout.item_boutique_small_video, null));
			coverImage = (ImageView) itemView.findViewById(R.id.iv_video_img);

			nameText = ((TextView) itemView.findViewById(R.id.tv_video_name));
		}

		@Override
		public void onClick(View v) {
			PraiseInfo info = (PraiseInfo) itemView.getTag();
			if (info != null) {
				VideoDetailActivity.actionStart(activity, info.resouceid);
			}
		}

		public void setData(PraiseInfo model) {
			ImageLoader.getInstance().displayImage(model.photov, coverImage, ImageOptions.transparentOptions(),
					activity);
			nameText.setText(model.title);

			// The tag is set on every bind, and onClick reads it back to find the entry to open.
			itemView.setOnClickListener(this);
			itemView.setTag(model);
		}
	}

	@Override
	public void onBindViewHolder(SmallVideoHolder holder, int position) {
		PraiseInfo model = videos.get(position);
		holder.setData(model);

	}

	public void AppendDatas(List<PraiseInfo> res) {
		if (res == null) {
			return;
		}

		this.videos.addAll(res);
	}

	@Override
	public SmallVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return new SmallVideoHolder();
	}

	@Override
	public int getItemCount() {

		return videos.size();
	}

	/**
	 * Passing null leaves the list empty. Passing the same list object already held here also
	 * leaves it empty, because clear runs before addAll.
	 */
	public void setDatas(List<PraiseInfo> adverts) {

		videos.clear();
		if (adverts != null) {
			videos.addAll(adverts);
		}
		notifyDataSetChanged();
	}

}
