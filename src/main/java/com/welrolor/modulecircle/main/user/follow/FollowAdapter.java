/*
 * Binds each FollowUserBean to one row of a BaseQuickAdapter list: the user name goes into a text
 * view and the photo URL is loaded into the row's image view through the shared image loader.
 */
package com.welrolor.modulecircle.main.user.follow;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.FollowUserBean;

public class FollowAdapter extends BaseQuickAdapter<FollowUserBean, BaseViewHolder> {

    public FollowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUserBean item) {
        helper.setText(R.id.user_name,item.userName);
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.photoUrl,(ImageView) helper.getView(R.id.user_iv));
    }
}
