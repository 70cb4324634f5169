/*
 * A custom frame layout that shows the top part of a video detail page: title, tags, counters,
 * download state, a first-comment preview, an album strip, and two lists of related and suggested
 * videos. The host calls setDetailInfo with the response and the activity, and that call fills
 * every section, so it must come before any other data method. Clicks on the collect, share,
 * comment and download controls go to the registered VideoDetailActionListener. Album items call
 * back into the activity, and related or suggested rows start TempActivity. setDownStatus and
 * setPraiseSelector update single controls afterwards.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumDetailVipActivity;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.activity.TempActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.listener.VideoDetailActionListener;
import cn.com.dorbedor.model.FindVideoDetailRes;
import cn.com.dorbedor.model.PraiseInfo;
import cn.com.dorbedor.model.TopicCommentInfo;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;

/**
 * 视频详情页顶部组件
 */
public class VideoDetailContentView extends FrameLayout implements View.OnClickListener{

    private ImageView iv_video_collect;
    private ImageView iv_video_comment;
    private ImageView iv_video_down;
    private ImageView iv_video_share;
    private LinearLayout ll_video_collect;
    private LinearLayout ll_video_comment;
    private LinearLayout ll_video_down;
    private LinearLayout ll_video_share;
    private RecyclerView rv_video_content;
    private RelativeLayout rl_video_album_content;
    private RelativeLayout rl_album_title;
    private TextView tv_video_collect_num;
    private TextView tv_video_share_num;
    private TextView tv_video_comment_num;
    private TextView tv_video_comment_num2;
    private TextView tv_comment_content;
    private TextView tv_video_go_comment;
    private TextView tv_video_down_per;
    private RelativeLayout rl_video_relevant;
    private LinearLayout ll_video_relevant_content;
    private RelativeLayout rl_video_like;
    private LinearLayout ll_video_like_content;
    /**
     * Created on the first setDetailInfo that has album videos, then reused so later calls only
     * swap its data.
     */
    AlbumVideoAdapter videoAdapter;
    /**
     * The last response given to setDetailInfo; it is null until then, and the album title click
     * and both list builders read it.
     */
    FindVideoDetailRes res;
    /**
     * The host activity, stored by setDetailInfo; it serves as the Context for inflating rows and
     * loading images, and as the target of nextVideo.
     */
    VideoDetailActivity mContext;
    private TextView tv_video_title;
    private TextView tv_video_tag;
    private RelativeLayout rl_video_comment;
    /**
     * The last status passed to setDownStatus, stored even when the code matches no case.
     */
    public int Down_Status;
    /**
     * It may stay null; each click is then ignored.
     */
    VideoDetailActionListener listener;
    /**
     * 15dp converted to pixels once, used as the top padding of the first list row and as one
     * spacing of the album strip.
     */
    private int dp15;
    private View line1;
    private View line2;
    /**
     * Separator shown and hidden together with the comment preview.
     */
    private View line3;
    /**
     * Separator tied to the related-videos section; the suggested section toggles no separator.
     */
    private View line4;

    public void setOnVideoDetailListener(VideoDetailActionListener listener){
        this.listener = listener;
    }


    /**
     * All three constructors end in initView, so the view is ready with any of them, whether built
     * in code or from XML.
     */
    public VideoDetailContentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout straight into this FrameLayout, so every findViewById below searches
        // its own children.
        inflate(context, R.layout.layout_video_detail_content,this);
        tv_video_title= (TextView) findViewById(R.id.tv_video_title);
        tv_video_tag= (TextView) findViewById(R.id.tv_video_tag);
        dp15= ScreenUtils2.dpToPx(getContext(),15);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        line3=findViewById(R.id.line3);
        line4=findViewById(R.id.line4);

        tv_video_collect_num= (TextView) findViewById(R.id.tv_video_collect_num);
        tv_video_share_num= (TextView) findViewById(R.id.tv_video_share_num);
        tv_video_comment_num= (TextView) findViewById(R.id.tv_video_comment_num);
        tv_video_down_per= (TextView) findViewById(R.id.tv_video_down_per);
        tv_comment_content= (TextView) findViewById(R.id.tv_comment_content);
        tv_video_go_comment= (TextView) findViewById(R.id.tv_video_go_comment);
        // The go-comment text, the comment button and the comment preview row all lead to the same
        // listener callback.
        tv_video_go_comment.setOnClickListener(this);
        tv_video_comment_num2= (TextView) findViewById(R.id.tv_video_comment_num2);
        iv_video_down= (ImageView) findViewById(R.id.iv_video_down);
        iv_video_collect= (ImageView) findViewById(R.id.iv_video_collect);
        iv_video_share= (ImageView) findViewById(R.id.iv_video_share);
        iv_video_comment= (ImageView) findViewById(R.id.iv_video_comment);
        ll_video_collect= (LinearLayout) findViewById(R.id.ll_video_collect);
        ll_video_share= (LinearLayout) findViewById(R.id.ll_video_share);
        ll_video_comment= (LinearLayout) findViewById(R.id.ll_video_comment);
        ll_video_down= (LinearLayout) findViewById(R.id.ll_video_down);
        ll_video_collect.setOnClickListener(this);
        ll_video_share.setOnClickListener(this);
        ll_video_comment.setOnClickListener(this);
        ll_video_down.setOnClickListener(this);
        rv_video_content= (RecyclerView) findViewById(R.id.rv_video_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The album strip scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_video_content.setLayoutManager(layoutManager);
        rl_video_album_content= (RelativeLayout) findViewById(R.id.rl_video_album_content);
        rl_album_title= (RelativeLayout) findViewById(R.id.rl_album_title);
        // Opens the album, picking the VIP page when isAlbumVIP is 1 and the tag page for any
        // other value; nothing happens before setDetailInfo or when the response has no album.
        rl_album_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { //跳转到数字专辑或VIP数字专辑
                if(res!=null&&res.albumInfo!=null){
                    if(res.albumInfo.isAlbumVIP==1){
                        AlbumDetailVipActivity.actionStart(mContext,res.albumInfo.albumid);
                    }else{
                        TagDetailActivity.actionStart(mContext,res.albumInfo.albumid);
                    }
                }
            }
        });
        rl_video_comment= (RelativeLayout) findViewById(R.id.rl_video_comment);
        rl_video_comment.setOnClickListener(this);
        rl_video_relevant= (RelativeLayout) findViewById(R.id.rl_video_relevant);
        rl_video_like= (RelativeLayout) findViewById(R.id.rl_video_like);
        ll_video_relevant_content= (LinearLayout) findViewById(R.id.ll_video_relevant_content);
        ll_video_like_content= (LinearLayout) findViewById(R.id.ll_video_like_content);
    }

    /**
     * Matches the clicked view by identity against the stored controls, so only views registered
     * in initView are handled.
     */
    @Override
    public void onClick(View v) {
        if(v==ll_video_collect){//收藏
            if(listener!=null){
                listener.onCollectClick();
            }
        }else if(v==ll_video_share){//分享
            if(listener!=null){
                listener.onShareClick();
            }
        }else if(v==ll_video_comment||v==tv_video_go_comment||v==rl_video_comment){//评论
            if(listener!=null){
                listener.onCommentClick();
            }
        }else if(v==ll_video_down){//下载
            if(listener!=null){
                listener.onDownClick();
            }
        }
    }

    /**
     * Maps a download status to the label text, its colour and whether the download control can be
     * tapped. -1 shows the initial "cache" label, 1 and 5 paused, 3 waiting, and 4 the finished
     * label in a lighter grey with the control disabled. Any other value changes nothing on
     * screen.
     */
    public void setDownStatus(int status,String percent){
        Down_Status=status;
        switch (status){
            case -1://下载：状态初始
                tv_video_down_per.setText("缓存");
                tv_video_down_per.setTextColor(Color.parseColor("#666666"));
                iv_video_down.setEnabled(true);
                ll_video_down.setEnabled(true);
                break;
            case 1://下载：停止状态
            case 5:
                tv_video_down_per.setText("暂停中");
                tv_video_down_per.setTextColor(Color.parseColor("#666666"));
                iv_video_down.setEnabled(true);
                ll_video_down.setEnabled(true);
                break;
            // Only the text changes here, so the colour and enabled state carried over from the
            // previous status stay in place.
            case 2://下载：下载中
                tv_video_down_per.setText(percent);
                break;
            case 3://下载：等待
                tv_video_down_per.setText("等待中");
                tv_video_down_per.setTextColor(Color.parseColor("#666666"));
                iv_video_down.setEnabled(true);
                ll_video_down.setEnabled(true);
                break;
            case 4://下载：完成
                tv_video_down_per.setText("已缓存");
                tv_video_down_per.setTextColor(Color.parseColor("#c9c9c9"));
                iv_video_down.setEnabled(false);
                ll_video_down.setEnabled(false);
                break;
        }
    }
    /**
     * res must not be null, since its fields are read without a check. The method fills the
     * header, comment preview and album strip, then rebuilds both video lists, which depend on res
     * and mContext being set first.
     */
    public void setDetailInfo(FindVideoDetailRes res,VideoDetailActivity activity){
        this.res=res;
        this.mContext=activity;
        if(res.videoDetailDto!=null){
            tv_video_title.setText(res.videoDetailDto.title);
            tv_video_tag.setText(res.videoDetailDto.tags);
            // Counters are turned into text by string concatenation; for example a praisenum of 12
            // shows "12", and a commentnum of 3 shows "3" here and "3条" on the second label.
            tv_video_collect_num.setText(res.videoDetailDto.praisenum+"");
            tv_video_share_num.setText(res.videoDetailDto.sharenum+"");
            tv_video_comment_num.setText(res.videoDetailDto.commentnum+"");
            tv_video_comment_num2.setText(res.videoDetailDto.commentnum+"条");
        }
        // Only the first comment of the page is previewed; a missing or empty list hides the
        // preview row and its separator.
        if(res.commentPage!=null&&res.commentPage.result!=null&&res.commentPage.result.size()>0){
            TopicCommentInfo topicCommentInfo = res.commentPage.result.get(0);
            tv_comment_content.setText(topicCommentInfo.content);
            rl_video_comment.setVisibility(VISIBLE);
            line3.setVisibility(VISIBLE);
        }else{
            rl_video_comment.setVisibility(GONE);
            line3.setVisibility(GONE);
        }
        // The album section is shown only when the response carries album info, even if its video
        // list is empty.
        if(res.albumInfo!=null){
            rl_video_album_content.setVisibility(VISIBLE);
            if(res.albumVideos!=null&&res.albumVideos.size()>0){
                // The spacing decoration is added only with the first adapter, so repeated calls
                // do not stack extra gaps between items.
                if(videoAdapter==null){
                    videoAdapter=new AlbumVideoAdapter(res.albumVideos);

                    int mVerticalSpaceHeight= ScreenUtils2.dpToPx(activity,10);
                    SmallVideoSpaceDecoration mVerticalSpaceItemDecoration = new SmallVideoSpaceDecoration(dp15, mVerticalSpaceHeight);
                    rv_video_content.addItemDecoration(mVerticalSpaceItemDecoration);
                    rv_video_content.setAdapter(videoAdapter);
                }else{
                    // Later responses reuse the adapter, which clears and refills its list and
                    // then redraws.
                    videoAdapter.setDatas(res.albumVideos);
                }
            }else{
                rv_video_content.setVisibility(VISIBLE);
            }
        }else{
            rl_video_album_content.setVisibility(GONE);
        }
        // Both lists are rebuilt from scratch on each call, after res and mContext have been
        // updated above.
        setRelevantVideo();
        setLikeVideo();
    }

    /**
     * 相关视频
     */
    public void setRelevantVideo() {
        // Builds one row per related video; an empty or null list hides the section and line4.
        if(res.relateDtos!=null&&res.relateDtos.size()>0){
            rl_video_relevant.setVisibility(VISIBLE);
            line4.setVisibility(VISIBLE);
            // Clearing first keeps repeated calls from appending duplicate rows.
            ll_video_relevant_content.removeAllViews();
            for (int i = 0; i < res.relateDtos.size(); i++) {
                PraiseInfo info=res.relateDtos.get(i);
                // Inflated with no parent, then added to the container, so the layout params come
                // from the container as the row is added.
                View video_item = View.inflate(mContext,R.layout.item_detail_video,null);
                ll_video_relevant_content.addView(video_item);
                // The row carries its PraiseInfo as a tag, and the click handler reads the item
                // back from the tag rather than from the loop variable.
                video_item.setTag(info);
                video_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo tag = (PraiseInfo) v.getTag();
                        if(tag!=null){
                            // Blocks the calling thread for 200 ms before starting TempActivity
                            // with the item's resouceid and opetype.
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            TempActivity.actionStart(mContext,tag.resouceid,tag.opetype);
                        }
                    }
                });
                View content = video_item.findViewById(R.id.content);
                ImageView iv_list_img = (ImageView) video_item.findViewById(R.id.iv_list_img);
                ImageView iv_video_pay_tag = (ImageView) video_item.findViewById(R.id.iv_video_pay_tag);
                TextView tv_list_title = (TextView) video_item.findViewById(R.id.tv_list_title);
                TextView tv_list_play_duration = (TextView) video_item.findViewById(R.id.tv_list_play_duration);
                TextView tv_pay_price = (TextView) video_item.findViewById(R.id.tv_pay_price);
                TextView tv_pay_price_tag = (TextView) video_item.findViewById(R.id.tv_pay_price_tag);
                content.setTag(info);
                // Only the first row gets extra top padding of dp15 pixels.
                if(i==0){
                    content.setPadding(0,dp15,0,0);
                }
                ImageLoader.getInstance().displayImage(info.photov, iv_list_img, ImageOptions.smallOptions(),mContext);
                tv_list_title.setText(info.title);
                tv_list_play_duration.setText(StringUtils.formatSecondsClockStr(info.duration));
                // Any non-null isTry shows the pay tag here, including 1, unlike the album strip,
                // which hides it for 1.
                if(info.isTry==null){
                    iv_video_pay_tag.setVisibility(GONE);
                }else{
                    iv_video_pay_tag.setVisibility(VISIBLE);
                }
            }
        }else{
            rl_video_relevant.setVisibility(GONE);
            line4.setVisibility(View.GONE);
        }
    }

    /**
     * 猜你喜欢
     */
    public void setLikeVideo() {
        // Builds the suggested-videos list the same way as setRelevantVideo, row for row, but
        // hides only its own section when the list is empty.
        if(res.guesslikeDtos!=null&&res.guesslikeDtos.size()>0){
            rl_video_like.setVisibility(VISIBLE);
            // Cleared first so a repeated call replaces the rows instead of adding to them.
            ll_video_like_content.removeAllViews();
            for (int i = 0; i < res.guesslikeDtos.size(); i++) {
                PraiseInfo info=res.guesslikeDtos.get(i);
                View video_item = View.inflate(mContext,R.layout.item_detail_video,null);
                ll_video_like_content.addView(video_item);
                video_item.setTag(info);
                video_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo tag = (PraiseInfo) v.getTag();
                        if(tag!=null){
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            TempActivity.actionStart(mContext,tag.resouceid,tag.opetype);
                        }
                    }
                });
                View content = video_item.findViewById(R.id.content);
                ImageView iv_list_img = (ImageView) video_item.findViewById(R.id.iv_list_img);
                ImageView iv_video_pay_tag = (ImageView) video_item.findViewById(R.id.iv_video_pay_tag);
                TextView tv_list_title = (TextView) video_item.findViewById(R.id.tv_list_title);
                TextView tv_list_play_duration = (TextView) video_item.findViewById(R.id.tv_list_play_duration);
                TextView tv_pay_price = (TextView) video_item.findViewById(R.id.tv_pay_price);
                TextView tv_pay_price_tag = (TextView) video_item.findViewById(R.id.tv_pay_price_tag);
                content.setTag(info);
                // As in the related list, only the first row is padded by dp15 at the top.
                if(i==0){
                    content.setPadding(0,dp15,0,0);
                }
                ImageLoader.getInstance().displayImage(info.photov, iv_list_img, ImageOptions.smallOptions(),mContext);
                tv_list_title.setText(info.title);
                tv_list_play_duration.setText(StringUtils.formatSecondsClockStr(info.duration));
                if(info.isTry==null){
                    iv_video_pay_tag.setVisibility(GONE);
                }else{
                    iv_video_pay_tag.setVisibility(VISIBLE);
                }

            }
        }else{
            rl_video_like.setVisibility(GONE);
        }
    }

    /**
     * Sets the selected state of the collect icon, which lets the icon show a different look for
     * the praised state.
     */
    public void setPraiseSelector(boolean praise) {
        iv_video_collect.setSelected(praise);
    }

    /**
     * Horizontal album list; it holds a reference to the list it was built with, not a copy.
     */
    public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.VideoHolder>{

        List<PraiseInfo> infos;
        /**
         * Appends to the held list without notifying the RecyclerView, so the new items appear
         * only after a later refresh.
         */
        public void AppendDatas(List<PraiseInfo> more) {
            if(more!=null){
                infos.addAll(more);
            }
        }

        public AlbumVideoAdapter(List<PraiseInfo> albumVideos) {
            infos=albumVideos;
        }

        /**
         * Empties the held list and refills it from datas, then redraws every item; null datas
         * leaves the strip empty.
         */
        public void setDatas(List<PraiseInfo> datas){
            infos.clear();;
            if(datas!=null){
                infos.addAll(datas);
            }
            notifyDataSetChanged();
        }
        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder inflates its own item view in its constructor, so parent and viewType
            // are not used.
            VideoHolder holder = new VideoHolder();
            return holder;
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            holder.setData(infos.get(position));
        }


        @Override
        public int getItemCount() {
            return infos.size();
        }

        /**
         * The field initializers run after the super constructor call, so itemView is already
         * inflated when they look up the child views.
         */
        class VideoHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private ImageView iv_video_img = (ImageView) itemView.findViewById(R.id.iv_video_img);
            private final TextView tv_video_name = (TextView) itemView.findViewById(R.id.tv_video_name);
            private ImageView iv_video_pay_tag = (ImageView) itemView.findViewById(R.id.iv_video_pay_tag);
            /**
             * Inflates with mContext, so holders can only be created after setDetailInfo has
             * stored the activity.
             */
            public VideoHolder() {
                super(View.inflate(mContext, R.layout.item_video_album, null));
            }

            /**
             * Binds image, title and pay tag, and stores the item as the view's tag for the click
             * handler.
             */
            public void setData(PraiseInfo info) {
                ImageLoader.getInstance().displayImage(info.photov, iv_video_img, ImageOptions.middleDefaultOptions(),mContext);
                tv_video_name.setText(info.title);
                itemView.setOnClickListener(this);
                itemView.setTag(info);
                // The pay tag is hidden when isTry is null or 1 and shown for any other value, for
                // example 0.
                if(info.isTry ==null){
                    iv_video_pay_tag.setVisibility(GONE);
                }else{
                    if(info.isTry == 1){
                        iv_video_pay_tag.setVisibility(GONE);
                    }else {
                        iv_video_pay_tag.setVisibility(VISIBLE);
                    }
                }
            }

            /**
             * Reads the item from the view tag and asks the activity to switch to that video; it
             * does nothing if no item was bound or no activity is set.
             */
            @Override
            public void onClick(View v) {
                PraiseInfo tag = (PraiseInfo) itemView.getTag();
                if(tag!=null&&mContext!=null){
                    mContext.nextVideo(tag.resouceid);
                }
            }
        }
    }


}
