/*
 * Backs a RecyclerView of EssenceAlbumInfo cards. Each holder inflates item_essence_album itself
 * and binds the cover, name and summary. On click it reads its item view's tag to find the album
 * to open. albums is filled by the constructor, replaced by setDatas and extended by AppendDatas,
 * and every change redraws the whole list.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumDetailActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.EssenceAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/** 精华页的专辑列表：封面、名称、简介，点击进入专辑详情 */
public class EssenceAlbumAdapter extends RecyclerView.Adapter<EssenceAlbumAdapter.AlbumHolder> {

	Activity activity;
	/**
	 * Lists passed in are copied with addAll, so later changes to the caller's list do not reach
	 * the adapter.
	 */
	List<EssenceAlbumInfo> albums = new ArrayList<>();

	public EssenceAlbumAdapter(Activity activity, List<EssenceAlbumInfo> albums) {
		this.activity = activity;
		if (albums != null) {
			this.albums.addAll(albums);
		}
	}

	class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView coverImage;
		private final TextView nameText;
		private final TextView descText;

		public AlbumHolder() {
			// Inflated with a null parent, so layout params from the layout root are not applied.
			super(View.inflate(activity, R.layout.item_essence_album, null));
			coverImage = (ImageView) itemView.findViewById(R.id.iv_album_img);
			nameText = (TextView) itemView.findViewById(R.id.tv_album_name);
			descText = (TextView) itemView.findViewById(R.id.tv_album_desc);
		}

		@Override
		public void onClick(View v) {
			// Reads the album that setData stored on the item view.
			EssenceAlbumInfo album = (EssenceAlbumInfo) itemView.getTag();
			if (album != null) {
				AlbumDetailActivity.actionStart(activity, album.albumid);
			}
		}

		public void setData(EssenceAlbumInfo album) {
			ImageLoader.getInstance().displayImage(album.photourl, coverImage, ImageOptions.transparentOptions(), activity);
			nameText.setText(album.albumname);
			descText.setText(album.summary);
			// The listener and tag are set on every bind, so a recycled view opens the album it
			// now shows.
			itemView.setOnClickListener(this);
			itemView.setTag(album);
		}
	}

	@Override
	public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AlbumHolder();
	}

	@Override
	public void onBindViewHolder(AlbumHolder holder, int position) {
		holder.setData(albums.get(position));
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	public void AppendDatas(List<EssenceAlbumInfo> datas) {
		// A null page is ignored and causes no refresh.
		if (datas == null) {
			return;
		}
		albums.addAll(datas);
		notifyDataSetChanged();
	}

	public void setDatas(List<EssenceAlbumInfo> datas) {
		// Replaces all albums; null leaves the list empty.
		albums.clear();
		if (datas != null) {
			albums.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
