/*
 * Binds one audio entry of a list to its row: title, counts, play count, duration, collect and VIP
 * icons, and a cover image sized to the screen. Each bound DailylearningItem becomes the tag of
 * the row and of the collect, share and comment views. Click handlers read the item from the
 * clicked view's tag, so a recycled row always acts on its latest item. Row and collect clicks go
 * to this holder as the listener. Comment clicks open the comment list and share clicks open a
 * share panel, each logging an analytics event built from the ids passed to the constructor.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.DetailCommentListActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.model.AddShareCountReq;
import cn.com.dorbedor.util.ShareHelper;

import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class AudioViewHolder extends MainBaseViewHolder{

    /**
     * Static, so every instance shares one cover height, computed only while it is still 0.
     */
    private static int audio_h;
    private ImageView iv_item_collect_icon;
    TextView tv_mian_study_title,tv_main_play_mun,tv_main_play_duration,tv_main_item_share_num,tv_main_item_collect_num,tv_main_item_comment_num;
    ImageView iv_mian_study_img,iv_vip_icon;
    private View ll_item_share, ll_item_collect,ll_item_comment;

    public AudioViewHolder(Activity context, String umengid, String umengevent) {
        super(View.inflate(context, R.layout.item_main_study_audio,null),context,umengid,umengevent);
        // Keeps the cover at a 375:144 ratio of the screen width. For example, a 1080 px wide
        // screen gives 1080 / 375 * 144 = 414.72, truncated to 414.
        if(audio_h==0)audio_h = (int)((double)AppContext.instance.getScreenWidth()/375*144);
        tv_mian_study_title = (TextView) itemView.findViewById(R.id.tv_mian_study_title);
        tv_main_play_mun = (TextView) itemView.findViewById(R.id.tv_main_play_mun);
        tv_main_play_duration = (TextView)itemView.findViewById(R.id.tv_main_play_duration);
        tv_main_item_share_num = (TextView)itemView.findViewById(R.id.tv_main_item_share_num);
        tv_main_item_collect_num = (TextView)itemView.findViewById(R.id.tv_main_item_collect_num);
        tv_main_item_comment_num = (TextView)itemView.findViewById(R.id.tv_main_item_comment_num);
        iv_mian_study_img = (ImageView) itemView.findViewById(R.id.iv_mian_study_img);
        iv_vip_icon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
        // The width is the full screen width and the height is audio_h, set two lines below.
        iv_mian_study_img.getLayoutParams().width = AppContext.instance.getScreenWidth();
        ll_item_share = itemView.findViewById(R.id.ll_item_share);
        iv_mian_study_img.getLayoutParams().height = audio_h;
        ll_item_collect = itemView.findViewById(R.id.ll_item_collect);
        ll_item_collect.setOnClickListener(this);
        itemView.setOnClickListener(this);
        iv_item_collect_icon = (ImageView) itemView.findViewById(R.id.iv_item_collect_icon);
        ll_item_comment = itemView.findViewById(R.id.ll_item_comment);
        ll_item_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in setData, so it is null before the first bind, and the null
                // check then skips navigation. The event is logged either way.
                DailylearningItem main = (DailylearningItem) v.getTag();
                MobclickAgent.onEvent(mContext,umengId,AudioViewHolder.this.umengevent + "_audio_comment_click");
                if (main != null) {
                    DetailCommentListActivity.actionStart(mContext, main.rid, main.rtype);
                }
            }
        });
    }

    @Override
    public void setData(DailylearningItem item) {
        // Only 0 counts as not collected; any other value shows the collected icon.
        if(item.iscollection == 0){
            iv_item_collect_icon.setImageResource(R.drawable.mian_item_collect_icon);
        }else{
            iv_item_collect_icon.setImageResource(R.drawable.mian_item_collected_icon);
        }
        // The VIP badge shows only when isAlbumVIP is the string "1"; null or any other value
        // hides it.
        if(!"1".equals(item.isAlbumVIP)){
            iv_vip_icon.setVisibility(View.GONE);
        }else{
            iv_vip_icon.setVisibility(View.VISIBLE);
        }
        // These tags are what the comment and share listeners read, so they must be set on every
        // bind.
        ll_item_collect.setTag(item);
        ll_item_share.setTag(item);
        ll_item_comment.setTag(item);
        tv_mian_study_title.setText(item.title);
        tv_main_item_comment_num.setText(item.commentnum);
        tv_main_item_collect_num.setText(item.collectionnum);
        tv_main_item_share_num.setText(item.sharenum);
        tv_main_play_mun.setText(item.playnum+"次播放");
        tv_main_play_duration.setText(StringUtils.formatSecondsClock(item.duration));
        ImageLoader.getInstance().displayImage(item.image,iv_mian_study_img,ImageOptions.transparentOptions(),mContext);
        itemView.setTag(item);

        // A new listener is attached on each bind, but it still reads the item from the tag rather
        // than capturing it.
        ll_item_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailylearningItem main = (DailylearningItem) v.getTag();
                // Without shareinfo, neither the event nor a panel is shown.
                if (main != null && main.shareinfo != null) {
                    AddShareCountReq createReq = new AddShareCountReq(main.rid,main.rtype+"");
                    MobclickAgent.onEvent(mContext,umengId,umengevent + "_audio_share_click");
                    // rtype 11 gets the WeChat/Weibo panel with the share image URL. Other types
                    // get the WeChat-only panel when isAlbumVIP is "1" and the four-platform panel
                    // otherwise.
                    if(main.rtype == 11){
                        ShareHelper.showWeChatWeiboSharePanelWithListener(createReq,"","",mContext,main.shareinfo,main.shareinfo.imageUrl,new ShareCallback(mContext));
                    }else{
                        if(!"1".equals(main.isAlbumVIP)){
                            ShareHelper.showFourPlatformSharePanelWithParams(createReq,"","",mContext,main.shareinfo,new ShareCallback(mContext));
                        }else{
                            ShareHelper.showWeChatSharePanelWithParams(createReq,"","",mContext,main.shareinfo,new ShareCallback(mContext));
                        }
                    }
                }
            }
        });
    }
}
