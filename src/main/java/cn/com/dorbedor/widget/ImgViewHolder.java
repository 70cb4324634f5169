/*
 * A list row for one image item: it inflates item_main_study_img, sizes the image to a square of
 * screen width, and binds title, share count, collection count and image in setData. Each bind
 * tags both the row and its share button with the item. It also installs a share click handler
 * that reads the item back from the tag, logs an analytics event, and opens one of three share
 * panels chosen by the item's rtype and isAlbumVIP.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.entity.DailylearningItem;
import com.umeng.analytics.MobclickAgent;

public class ImgViewHolder extends MainBaseViewHolder {
    private final ImageView iv_mian_study_img;
    TextView tv_mian_study_title;
    /**
     * Shared by all instances and computed once, on the first construction, from the screen width.
     */
    static int video_h;
    private TextView tv_main_item_collect_num;
    private final View ll_item_share;
    private TextView tv_main_item_share_num;

    public ImgViewHolder(Activity activity, String playedKey, String umengEvent) {
        super(View.inflate(activity, R.layout.item_main_study_img, null), activity, playedKey, umengEvent);
        if (video_h == 0) {
            video_h = AppContext.instance.getScreenWidth();
        }
        tv_mian_study_title = (TextView) itemView.findViewById(R.id.tv_mian_study_title);
        tv_main_item_share_num = (TextView) itemView.findViewById(R.id.tv_main_item_share_num);
        tv_main_item_collect_num = (TextView) itemView.findViewById(R.id.tv_main_item_collect_num);
        iv_mian_study_img = (ImageView) itemView.findViewById(R.id.iv_mian_study_img);

        // Width and height are both the screen width, for example 1080 by 1080 pixels.
        iv_mian_study_img.getLayoutParams().width = AppContext.instance.getScreenWidth();
        iv_mian_study_img.getLayoutParams().height = video_h;

        ll_item_share = itemView.findViewById(R.id.ll_item_share);


        // Row taps go to the holder's inherited onClick, and setData puts the bound item in the
        // row tag.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(DailylearningItem item) {
        ImageLoader.getInstance().displayImage(item.image, iv_mian_study_img, ImageOptions.transparentOptions(), mContext);
        tv_mian_study_title.setText(item.title);
        tv_main_item_share_num.setText(item.sharenum);
        tv_main_item_collect_num.setText(item.collectionnum);
        itemView.setTag(item);
        // The tag is set before the listener, so the handler reads the item from the most recent
        // bind.
        ll_item_share.setTag(item);
        ll_item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailylearningItem dItem = (DailylearningItem) v.getTag();
                // Items without share info are ignored: no event is logged and no panel opens.
                if (dItem == null || dItem.shareinfo == null) return;
                MobclickAgent.onEvent(mContext, umengId, umengevent + "_img_share_click");
                // rtype is sent as a string, for example 11 becomes "11".
                AddShareCountReq para = new AddShareCountReq(dItem.rid, dItem.rtype + "");
                // rtype 11 uses the panel that also receives the share image URL. Otherwise,
                // isAlbumVIP "1" selects showWeChatSharePanelWithParams, and any other value,
                // including null, selects showFourPlatformSharePanelWithParams.
                if (dItem.rtype == 11) {
                    ShareHelper.showWeChatWeiboSharePanelWithListener(para, "", "", mContext, dItem.shareinfo, dItem.shareinfo.imageUrl, new ShareCallback(mContext));
                } else {
                    if (!"1".equals(dItem.isAlbumVIP))
                        ShareHelper.showFourPlatformSharePanelWithParams(para, "", "", mContext, dItem.shareinfo, new ShareCallback(mContext));
                    else
                        ShareHelper.showWeChatSharePanelWithParams(para, "", "", mContext, dItem.shareinfo, new ShareCallback(mContext));
                }
            }
        });
    }
}
