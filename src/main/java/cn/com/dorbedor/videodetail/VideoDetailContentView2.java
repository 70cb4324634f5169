/*
 * Fills a detail screen's scrolling content with a video's counts, its first comment, an album
 * block with a group-buy card, and two lists of other videos. It also turns taps into calls on a
 * SocialActionListener or into activity launches. Every constructor runs initView, which inflates
 * the layout and looks up the views once. setDetailInfo then stores the response and host activity
 * in fields that the click handlers, the album adapter, setRelevantVideo and setLikeVideo all
 * read, so it must run before any of them. Album videos go through a horizontal RecyclerView,
 * while related and like rows are inflated directly into LinearLayouts.
 */
package cn.com.dorbedor.videodetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.activity.TempActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.listener.SocialActionListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.MarqueTextView;
import com.renrivex.moduletools.weight.PriceTextView;
import cn.com.dorbedor.widget.SmallVideoSpaceDecoration;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.utils.StringUtils;

import java.util.List;

public class VideoDetailContentView2 extends FrameLayout implements View.OnClickListener {

    /**
     * Response last passed to setDetailInfo. It is null until then, which the album title click
     * checks before reading it.
     */
    FindVideoDetailRes res;
    /**
     * Host activity set by setDetailInfo. It is the inflation context for rows and holders and the
     * target of nextVideo, and is null before the first setDetailInfo call.
     */
    VideoDetailActivity2 mContext;
    private TextView tv_video_collect_num;
    private TextView tv_video_share_num;
    private TextView tv_video_comment_num;
    private TextView tv_video_comment_num2;
    private TextView tv_comment_content;
    private ImageView iv_video_collect;
    private ImageView iv_video_share;
    private ImageView iv_video_comment;
    private LinearLayout ll_video_collect;
    private LinearLayout ll_video_share;
    private TextView tv_video_go_comment;
    private LinearLayout ll_video_comment;
    private RecyclerView rv_video_content;
    private RelativeLayout rl_video_album_content;
    private RelativeLayout rl_album_title;
    private MarqueTextView tv_video_title;
    /**
     * Receives collect, share and comment taps; while it is null those taps do nothing.
     */
    SocialActionListener listener;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private RelativeLayout rl_album_group;
    private ImageView iv_group_img;
    private PriceTextView prv_group_price;
    private RelativeLayout rl_group_go_buy;
    private TextView tv_album_title;
    private TextView tv_album_desc;
    private LinearLayout ll_video_relevant_content;
    private RelativeLayout rl_video_like;
    private RelativeLayout rl_video_relevant;
    private RelativeLayout rl_video_comment;

    private LinearLayout ll_video_like_content;
    /**
     * 15dp converted once in initView. It is the top padding of the first related or like row and
     * one of the values handed to the album list decoration.
     */
    private int dp15;

    public VideoDetailContentView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailContentView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailContentView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It inflates the content layout with this view as root, so the
     * inflated views become children of this FrameLayout, then caches the children and registers
     * this view as their click handler.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_detail_content, this);
        tv_video_title = findViewById(R.id.tv_video_title);
        dp15 = ScreenUtils2.dpToPx(getContext(),15);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        tv_video_collect_num = findViewById(R.id.tv_video_collect_num);
        tv_video_share_num = findViewById(R.id.tv_video_share_num);
        tv_video_comment_num = findViewById(R.id.tv_video_comment_num);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        tv_video_go_comment = findViewById(R.id.tv_video_go_comment);
        tv_video_go_comment.setOnClickListener(this);
        tv_video_comment_num2 = findViewById(R.id.tv_video_comment_num2);
        iv_video_collect = findViewById(R.id.iv_video_collect);
        iv_video_share = findViewById(R.id.iv_video_share);
        iv_video_comment = findViewById(R.id.iv_video_comment);
        ll_video_collect = findViewById(R.id.ll_video_collect);
        ll_video_share = findViewById(R.id.ll_video_share);
        ll_video_comment = findViewById(R.id.ll_video_comment);
        ll_video_collect.setOnClickListener(this);
        ll_video_share.setOnClickListener(this);
        ll_video_comment.setOnClickListener(this);
        rv_video_content = findViewById(R.id.rv_video_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Album videos scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_video_content.setLayoutManager(manager);
        rl_video_album_content = findViewById(R.id.rl_video_album_content);
        rl_album_title = findViewById(R.id.rl_album_title);
        // An album header tap opens the member album screen when isAlbumVIP is 1 and the tag
        // detail screen for any other value. It does nothing before setDetailInfo or when the
        // response has no album.
        rl_album_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(res!=null && res.albumInfo !=null){
                    if(res.albumInfo.isAlbumVIP.intValue() != 1){
                        TagDetailActivity.actionStart(mContext,res.albumInfo.albumid);
                    }else{
                        //跳转到会员专辑详情
                        AlbumMemeberDetailActivity.Companion.actionStart(mContext,res.albumInfo.albumid);
                    }
                }
            }
        });
        rl_video_comment = findViewById(R.id.rl_video_comment);
        rl_video_comment.setOnClickListener(this);
        rl_video_relevant = findViewById(R.id.rl_video_relevant);
        rl_video_like = findViewById(R.id.rl_video_like);
        ll_video_relevant_content = findViewById(R.id.ll_video_relevant_content);
        ll_video_like_content = findViewById(R.id.ll_video_like_content);

        rl_album_group = findViewById(R.id.rl_album_group);
        rl_group_go_buy = findViewById(R.id.rl_group_go_buy);
        iv_group_img = findViewById(R.id.iv_group_img);
        prv_group_price = findViewById(R.id.prv_group_price);
        tv_album_title = findViewById(R.id.tv_album_title);
        tv_album_desc = findViewById(R.id.tv_album_desc);
    }

    /**
     * Dispatches by view identity. The collect and share rows map to their own callbacks, while
     * the comment row, the go-comment text and the first-comment block all map to onCommentClick.
     * Unmatched views and any tap while listener is null are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == ll_video_collect) {
            if (listener != null) {
                listener.onCollectClick();
            }
        } else if (v == ll_video_share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v == ll_video_comment) {
            if (listener != null) {
                listener.onCommentClick();
            }
        } else if (v == tv_video_go_comment) {
            if (listener != null) {
                listener.onCommentClick();
            }
        }else if (v == rl_video_comment) {
            if (listener != null) {
                listener.onCommentClick();
            }
        }
    }

    /**
     * Binds one response; res must not be null, since its fields are read without a check. Each
     * section is toggled from its own data, and the last two steps rebuild the related and like
     * lists from the stored res.
     */
    public void setDetailInfo(FindVideoDetailRes res, VideoDetailActivity2 mContext) {
        this.res = res;
        this.mContext = mContext;
        if(res.videoDetailDto!= null){
            tv_video_title.setText(res.videoDetailDto.title);
            // Concatenating with a string turns the numeric counts into text. For example,
            // commentnum 12 gives "12" here and "12条" for the second comment label.
            tv_video_collect_num.setText(""+res.videoDetailDto.praisenum);
            tv_video_share_num.setText(""+res.videoDetailDto.sharenum);
            tv_video_comment_num.setText(""+res.videoDetailDto.commentnum);
            tv_video_comment_num2.setText(res.videoDetailDto.commentnum+"条");
        }

        // Only the first comment of the page is shown. A missing or empty page hides the comment
        // block together with its divider, line3.
        if (res.commentPage != null && res.commentPage.result != null && res.commentPage.result.size()>0) {
            TopicCommentInfo commentInfo = res.commentPage.result.get(0);
            tv_comment_content.setText(commentInfo.content);
            rl_video_comment.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            rl_video_comment.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }

        if (res.albumInfo != null) {
            // The group-buy card appears only when groupBuyInfoId is not blank and isBuy is not 1.
            // For example, a blank id hides it, and so does isBuy 1 with any id.
            if(  !StringUtils.isBlank(res.albumInfo.groupBuyInfoId)){
                if(res.albumInfo.isBuy != 1){
                    rl_album_group.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(res.albumInfo.photourl,iv_group_img, ImageOptions.roundColorOptions(getContext(),5),getContext());
                    tv_album_desc.setText(res.albumInfo.summary);
                    tv_album_title.setText(res.albumInfo.albumname);
                    prv_group_price.setPrice(res.albumInfo.groupBuyPrice+"");
                    // The album is stored as the button's tag and read back by the listener, so a
                    // tap uses the album from this bind. Each bind replaces the previous listener.
                    rl_group_go_buy.setTag(res.albumInfo);
                    rl_group_go_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlbumDetailInfo detailInfo = (AlbumDetailInfo)view.getTag();
                            if(detailInfo != null && !StringUtils.isBlank(detailInfo.albumid)){
                                AlbumMemeberDetailActivity.Companion.actionStart(getContext(),detailInfo.albumid);
                            }
                        }
                    });
                }else{
                    rl_album_group.setVisibility(View.GONE);
                }
            }else{
                rl_album_group.setVisibility(View.GONE);
            }
            rl_video_album_content.setVisibility(View.VISIBLE);
            if (res.albumVideos != null && res.albumVideos.size() > 0) {
                // The adapter and its spacing decoration are created on the first bind that has
                // album videos. Later binds only swap the data, so decorations do not pile up
                // across calls.
                if(videoAdapter == null){
                    videoAdapter = new AlbumVideoAdapter(res.albumVideos);
                    int itemSpace =ScreenUtils2.dpToPx(mContext,10);

                    SmallVideoSpaceDecoration spaceDecoration = new SmallVideoSpaceDecoration(dp15,itemSpace);
                    rv_video_content.addItemDecoration(spaceDecoration);

                    rv_video_content.setAdapter(videoAdapter);
                }else {
                    // Refills the adapter's own list and triggers a full refresh.
                    videoAdapter.setDatas(res.albumVideos);
                }
            }else{
                rv_video_content.setVisibility(View.VISIBLE);
            }
        }else{
            rl_video_album_content.setVisibility(View.GONE);
        }
        // Both list builders read the res assigned at the top of this method, so they must run
        // after that assignment.
        setRelevantVideo();
        setLikeVideo();
    }
    /**
     * Only the collect icon's selected state changes here; the count text is left as it is.
     */
    public void setPraiseSelector(boolean isSelect) {
        iv_video_collect.setSelected(isSelect);
    }

    public void setOnVideoDetailListener(SocialActionListener listener) {
        this.listener = listener;
    }

    /**
     * Built lazily inside setDetailInfo, and null until a response with album videos arrives.
     */
    AlbumVideoAdapter videoAdapter;

    /**
     * Adapter for the horizontal album list. It keeps the list object it is given, not a copy, so
     * setDatas clears and refills that same object.
     */
    public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.VideoHolder> {
        List<PraiseInfo> infos;

        public AlbumVideoAdapter(List<PraiseInfo> infos) {
            this.infos = infos;
        }

        /**
         * Adds items to the held list without any notify call, so the RecyclerView only shows them
         * after some later refresh.
         */
        public void AppendDatas(List<PraiseInfo> infos) {
            if (infos != null) {
                this.infos.addAll(infos);
            }
        }

        /**
         * Clears first, so a null argument leaves the list empty; setDatas(null) shows zero items
         * after the refresh.
         */
        public void setDatas(List<PraiseInfo> infos) {
            this.infos.clear();
            if (infos != null) {
                this.infos.addAll(infos);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            holder.setData(infos.get(position));
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is not used, so every position gets the same holder type.
            return new VideoHolder();
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        /**
         * Holder for one album video, acting as its own click listener.
         */
        class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView iv_video_img;
            private final TextView tv_video_name;
            private TextView iv_video_pay_tag;

            public VideoHolder() {
                // Inflated with the host activity and no parent. mContext is already set here,
                // because the adapter is only created inside setDetailInfo after the assignment.
                super(View.inflate(mContext, R.layout.item_video_album, null));
                iv_video_img = itemView.findViewById(R.id.iv_video_img);
                tv_video_name = itemView.findViewById(R.id.tv_video_name);
                iv_video_pay_tag = itemView.findViewById(R.id.iv_video_pay_tag);
            }

            @Override
            public void onClick(View v) {
                // Reads the item tagged by the latest setData. A recycled holder therefore opens
                // the video it currently shows, through the activity's nextVideo.
                PraiseInfo info = (PraiseInfo) itemView.getTag();
                if (info != null) {
                    if (mContext != null) {
                        mContext.nextVideo(info.resouceid);
                    }
                }
            }

            public void setData(PraiseInfo info) {
                ImageLoader.getInstance().displayImage(info.photov, iv_video_img, ImageOptions.roundSizedOptions(mContext, 6), mContext);
                tv_video_name.setText(info.title);
                itemView.setOnClickListener(this);
                itemView.setTag(info);
                // The pay tag shows only when isTry is present and not 1. isTry 0 shows it, while
                // 1 or null hides it.
                if( info.isTry!=null && info.isTry.intValue() != 1){
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                }else{
                    iv_video_pay_tag.setVisibility(View.GONE);
                }
            }
        }

    }


    public int Down_Status;


    /**
     * Rebuilds the related section from res.relateDtos and needs res and mContext from
     * setDetailInfo. A missing or empty list hides the section and its divider, line4.
     */
    public void setRelevantVideo() {
        List<PraiseInfo> relevantInfos = res.relateDtos;
        if(relevantInfos !=null && relevantInfos.size() >0){
            rl_video_relevant.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            // Old rows are removed first so that repeated calls rebuild the list instead of
            // appending duplicates.
            ll_video_relevant_content.removeAllViews();
            for (int i = 0; i < relevantInfos.size(); i++) {
                PraiseInfo info = relevantInfos.get(i);
                View view = View.inflate(mContext, R.layout.item_detail_video, null);
                ll_video_relevant_content.addView(view);
                // The row carries its item as a tag, and the click handler reads it back from the
                // clicked view rather than from the loop variable.
                view.setTag(info);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo info = (PraiseInfo) v.getTag();
                        if (info == null) {
                            return;
                        }
                        try {
                            // The handler pauses 200 ms on the thread delivering the click, then
                            // starts TempActivity with the item's resouceid and opetype.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TempActivity.actionStart(mContext, info.resouceid, info.opetype);
                    }
                });
                //相关视频
                View content = view.findViewById(R.id.content);
                ImageView iv_list_img = view.findViewById(R.id.iv_list_img);
                TextView iv_video_pay_tag = view.findViewById(R.id.iv_video_pay_tag);
                TextView tv_list_title = view.findViewById(R.id.tv_list_title);
                TextView tv_list_play_duration = view.findViewById(R.id.tv_list_play_duration);
                TextView tv_pay_price = view.findViewById(R.id.tv_pay_price);
                TextView tv_pay_price_tag = view.findViewById(R.id.tv_pay_price_tag);
                content.setTag(info);
                // Only the first row gets the top gap. setPadding also sets its left, right and
                // bottom padding to zero.
                if(i == 0){
                    content.setPadding(0,dp15,0,0);
                }

                ImageLoader.getInstance().displayImage(info.photov, iv_list_img, ImageOptions.roundSizedOptions(mContext, 6), mContext);
                tv_list_title.setText(info.title);
                tv_list_play_duration.setText(StringUtils.formatSecondsClockStr(info.duration));
                // In these rows the pay tag depends only on whether isTry is present. Any value,
                // including 1, shows it, which differs from the album adapter's rule.
                if(info.isTry==null){
                    iv_video_pay_tag.setVisibility(View.GONE);
                }else{
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                }
            }
        }else{
            rl_video_relevant.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the like section from res.guesslikeDtos the same way setRelevantVideo builds the
     * related one, but with no divider to toggle. A missing or empty list hides rl_video_like.
     */
    public void setLikeVideo() {
        List<PraiseInfo> relevantInfos = res.guesslikeDtos;
        if(relevantInfos !=null && relevantInfos.size() >0){
            rl_video_like.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated binds from stacking rows.
            ll_video_like_content.removeAllViews();
            for (int i = 0; i < res.guesslikeDtos.size(); i++) {
                PraiseInfo info = res.guesslikeDtos.get(i);
                View view = View.inflate(mContext, R.layout.item_detail_video, null);
                ll_video_like_content.addView(view);
                view.setTag(info);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo info = (PraiseInfo) v.getTag();
                        if (info == null) {
                            return;
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After the same 200 ms pause, the tapped item's resouceid and opetype go
                        // to TempActivity.
                        TempActivity.actionStart(mContext, info.resouceid, info.opetype);
                    }
                });
                //猜你喜欢的视频
                View content = view.findViewById(R.id.content);
                ImageView iv_list_img = view.findViewById(R.id.iv_list_img);
                TextView iv_video_pay_tag = view.findViewById(R.id.iv_video_pay_tag);
                TextView tv_list_title = view.findViewById(R.id.tv_list_title);
                TextView tv_list_play_duration = view.findViewById(R.id.tv_list_play_duration);
                TextView tv_pay_price = view.findViewById(R.id.tv_pay_price);
                TextView tv_pay_price_tag = view.findViewById(R.id.tv_pay_price_tag);
                content.setTag(info);
                // The first like row gets the dp15 top gap, with its other padding set to zero.
                if(i == 0){
                    content.setPadding(0,dp15,0,0);
                }

                ImageLoader.getInstance().displayImage(info.photov, iv_list_img, ImageOptions.roundSizedOptions(mContext, 6), mContext);
                tv_list_title.setText(info.title);
                tv_list_play_duration.setText(StringUtils.formatSecondsClockStr(info.duration));
                // Same rule as the related rows: a null isTry hides the tag, and any other value
                // shows it.
                if(info.isTry == null){
                    iv_video_pay_tag.setVisibility(View.GONE);
                }else{
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                }
            }
        }else{
            rl_video_like.setVisibility(View.GONE);
        }
    }
}
