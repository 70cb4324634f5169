/*
 * Binds each friend to item_friend: the nickname, a line about points earned for the user, and the
 * avatar loaded from item.avatar.
 */
package com.dorbedor.modulemy.integral;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.FriendEntity;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendEntity.FriendBean, BaseViewHolder> {

    public FriendAdapter(@Nullable List<FriendEntity.FriendBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendEntity.FriendBean item) {
        helper.setText(R.id.name, item.nickName);
        // A null or empty integral shows the not-yet-earned text; otherwise the value is spliced
        // in, e.g. "5" gives "已帮我赚5积分，提醒他看视频赚更多".
        if(TextUtils.isEmpty(item.integral)){
            helper.setText(R.id.desc, "好友看视频得积分后，我才能得到奖励");
        }else{
            helper.setText(R.id.desc, "已帮我赚" + item.integral + "积分，提醒他看视频赚更多");
        }
        ImageView imageView = helper.getView(R.id.head_iv);
        // The image loader is created from the adapter's context for each bound row.
        ImageLoaderFactory.Companion.create(mContext).loadDefault(item.avatar, imageView);
    }
}
