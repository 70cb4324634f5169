/*
 * Shows the description entries of a study pack in a list built on the common adapter. Each row
 * loads the entry's image with transparent options and sets its text. updatePack swaps the pack
 * and passes its descArray to setDatas.
 */
package cn.com.dorbedor.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.StudyDescArrayInfo;
import cn.com.dorbedor.model.StudyPackInfo;

public class StudyPackAdapte extends NewCommonAdapter<StudyDescArrayInfo> {
	Activity activity;
	StudyPackInfo pack;
	/**
	 * The pack must be non-null, because its descArray is read before anything else.
	 */
	public StudyPackAdapte(Activity context, StudyPackInfo pack, int layoutId) {
		super(context, pack.descArray, layoutId);
		activity = context;
		this.pack = pack;
		
	}
	
	public void updatePack(StudyPackInfo pack ) {
		this.pack = pack;
		setDatas(pack.descArray);
	}

	@Override
	public void convert(NewViewHolder holder, View item, final StudyDescArrayInfo info, int position) {

		ImageView img = (ImageView) holder.getView(R.id.img);
		TextView des = (TextView) holder.getView(R.id.tv);
		View line = holder.getView(R.id.line);
		ImageLoader.getInstance().displayImage(info.img, img,
				ImageOptions.transparentOptions(),activity);
		des.setText(info.desc);
		


	}

}
