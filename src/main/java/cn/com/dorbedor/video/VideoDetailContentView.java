/*
 * A scrolling detail panel for one video: it inflates a fixed layout and caches its child views,
 * and bindData fills them from a FindVideoDetailRes. That fill covers the title and counts, a
 * one-comment preview, an optional group-buy card, a horizontal album strip, and two vertical
 * lists of related and guessed-like videos. Collect, share and comment taps go out through a
 * SocialActionListener. Album, group-buy and list taps open other activities, and album-strip taps
 * call back into the host VideoDetailActivity. The detail and activity fields set by bindData are
 * read later by the list builders, click handlers and adapter holders, so bindData must run before
 * any of them.
 */
package cn.com.dorbedor.video;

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
import cn.com.dorbedor.activity.VideoDetailActivity;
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

public class VideoDetailContentView extends FrameLayout implements View.OnClickListener {

    private MarqueTextView titleView;
    /**
     * Pixel value of 15dp, used as the top padding of the first row in each vertical list and as
     * the outer spacing of the album strip decoration.
     */
    private int spacing;
    /**
     * Only line3 and line4 change visibility here: line3 follows the comment preview and line4
     * follows the related-videos section.
     */
    private View line1, line2, line3, line4;
    private TextView collectNumView, shareNumView, commentNumView, commentContentView, goCommentView, commentNum2View;
    private ImageView iv_collect, iv_share, iv_comment;
    private LinearLayout ll_collect, ll_share, ll_comment;
    private RecyclerView recyclerView;

    private RelativeLayout rl_album_content;

    private RelativeLayout rl_album_title;

    /**
     * May stay null; onClick checks it, so social taps do nothing until setOnVideoDetailListener
     * is called.
     */
    SocialActionListener listener;


    /**
     * Built lazily by the first bindData that has album videos, then reused so the item decoration
     * is added only once.
     */
    AlbumVideoAdapter adapter;

    /**
     * Set by bindData and read by fillLikeList, fillRelevantList and the album title click; those
     * dereference it, so they need a prior bindData.
     */
    FindVideoDetailRes detail;
    /**
     * Host activity from bindData; used as the context for inflating rows and loading images, and
     * as the target of nextVideo from album items.
     */
    VideoDetailActivity activity;

    public int position;

    private RelativeLayout rl_comment;

    private RelativeLayout rl_relevant, rl_like;
    private LinearLayout ll_relevant_content, ll_like_content;

    private RelativeLayout rl_group;
    private RelativeLayout rl_group_go_buy;
    private ImageView iv_group_img;
    private PriceTextView prv_group_price;
    private TextView tv_album;
    private TextView tv_album_title;

    public VideoDetailContentView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * Shared by every constructor: inflates the layout into this FrameLayout, caches child views
     * and wires the click listeners that do not depend on data.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_detail_content, this);
        titleView = (MarqueTextView) this.findViewById(R.id.tv_video_title);

        spacing = ScreenUtils2.dpToPx(getContext(), 15);

        line1 = this.findViewById(R.id.line1);
        line2 = this.findViewById(R.id.line2);
        line3 = this.findViewById(R.id.line3);
        line4 = this.findViewById(R.id.line4);


        collectNumView = (TextView) this.findViewById(R.id.tv_video_collect_num);
        shareNumView = (TextView) this.findViewById(R.id.tv_video_share_num);
        commentNumView = (TextView) this.findViewById(R.id.tv_video_comment_num);
        commentContentView = (TextView) this.findViewById(R.id.tv_comment_content);
        goCommentView = (TextView) this.findViewById(R.id.tv_video_go_comment);
        goCommentView.setOnClickListener(this);

        commentNum2View = (TextView) this.findViewById(R.id.tv_video_comment_num2);

        iv_collect = (ImageView) this.findViewById(R.id.iv_video_collect);//收藏
        iv_share = (ImageView) this.findViewById(R.id.iv_video_share);//分享
        iv_comment = (ImageView) this.findViewById(R.id.iv_video_comment);//评论
        ll_collect = (LinearLayout) this.findViewById(R.id.ll_video_collect);//收藏
        ll_share = (LinearLayout) this.findViewById(R.id.ll_video_share);//分享
        ll_comment = (LinearLayout) this.findViewById(R.id.ll_video_comment);//评论

        ll_collect.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_comment.setOnClickListener(this);


        recyclerView = (RecyclerView) this.findViewById(R.id.rv_video_content);//合辑内容

        // Horizontal orientation makes the album videos scroll sideways in a single row.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager2);

        rl_album_content = (RelativeLayout) this.findViewById(R.id.rl_video_album_content);
        rl_album_title = (RelativeLayout) this.findViewById(R.id.rl_album_title);


        // Chooses the destination from isAlbumVIP: exactly 1 opens the member album page, and any
        // other value opens the tag detail page; nothing happens before bindData because detail is
        // null.
        rl_album_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null && detail.albumInfo != null) {
                    if (detail.albumInfo.isAlbumVIP != 1) {
                        TagDetailActivity.actionStart(activity, detail.albumInfo.albumid);
                    } else {
                        AlbumMemeberDetailActivity.Companion.actionStart(activity, detail.albumInfo.albumid);
                    }
                }

            }
        });


        rl_comment = (RelativeLayout) this.findViewById(R.id.rl_video_comment);
        rl_comment.setOnClickListener(this);


        rl_relevant = (RelativeLayout) this.findViewById(R.id.rl_video_relevant);//相关视频
        rl_like = (RelativeLayout) this.findViewById(R.id.rl_video_like);//猜你喜欢


        ll_relevant_content = (LinearLayout) this.findViewById(R.id.ll_video_relevant_content);
        ll_like_content = (LinearLayout) this.findViewById(R.id.ll_video_like_content);

        rl_group = (RelativeLayout) this.findViewById(R.id.rl_album_group);
        rl_group_go_buy = (RelativeLayout) this.findViewById(R.id.rl_group_go_buy);
        iv_group_img = (ImageView) this.findViewById(R.id.iv_group_img);
        prv_group_price = (PriceTextView) this.findViewById(R.id.prv_group_price);


        tv_album = (TextView) this.findViewById(R.id.tv_album_title);
        tv_album_title = (TextView) this.findViewById(R.id.tv_album_desc);
    }

    /**
     * Rebinds the whole panel and may be called repeatedly; data must be non-null since its fields
     * are read directly, and the lists at the end are rebuilt from the detail stored here.
     */
    public void bindData(FindVideoDetailRes data, VideoDetailActivity videoActivity) {
        this.detail = data;
        this.activity = videoActivity;
        if (data.videoDetailDto != null) {
            titleView.setText(data.videoDetailDto.title);
            // Concatenating with an empty string turns the number into text, for example praisenum
            // 12 becomes "12"; the collect counter shows praisenum.
            collectNumView.setText("" + data.videoDetailDto.praisenum);//收藏
            shareNumView.setText("" + data.videoDetailDto.sharenum);//分享数
            commentNumView.setText("" + data.videoDetailDto.commentnum);//评论数
            // Second comment counter with a unit suffix, for example commentnum 3 shows "3条".
            commentNum2View.setText(data.videoDetailDto.commentnum + "条");//评论数
        }


        // The preview shows only the first comment; the section and its divider line3 are hidden
        // when the page, its result list or that list is empty.
        if (data.commentPage == null || data.commentPage.result == null || data.commentPage.result.size() <= 0) {
            rl_comment.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            TopicCommentInfo topicCommentInfo = data.commentPage.result.get(0);
            commentContentView.setText(topicCommentInfo.content);
            rl_comment.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }


        if (data.albumInfo != null) {

            // The group-buy card appears only when groupBuyInfoId is non-blank and isBuy is
            // anything but 1; otherwise it is hidden.
            if (!StringUtils.isBlank(data.albumInfo.groupBuyInfoId)) {
                if (data.albumInfo.isBuy != 1) {
                    rl_group.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(data.albumInfo.photourl, iv_group_img, ImageOptions.roundColorOptions(getContext(), 5), getContext());
                    tv_album_title.setText(data.albumInfo.summary);
                    tv_album.setText(data.albumInfo.albumname);

                    prv_group_price.setPrice("" + data.albumInfo.groupBuyPrice);// 团购价
                    // The album info travels as the view tag so the click handler reads the
                    // current album from the view; each bind also installs a fresh listener.
                    rl_group_go_buy.setTag(data.albumInfo);

                    rl_group_go_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlbumDetailInfo tag = (AlbumDetailInfo) v.getTag();
                            if (tag != null) {
                                if (!StringUtils.isBlank(tag.albumid)) {
                                    AlbumMemeberDetailActivity.Companion.actionStart(getContext(), tag.albumid);
                                }
                            }
                        }
                    });
                } else {
                    rl_group.setVisibility(View.GONE);
                }
            } else {
                rl_group.setVisibility(View.GONE);
            }


            // The album section shows whenever albumInfo exists, even when albumVideos is empty.
            rl_album_content.setVisibility(View.VISIBLE);

            if (data.albumVideos != null && data.albumVideos.size() > 0) {
                // The decoration is added only when the adapter is first created, because
                // RecyclerView keeps every added decoration and repeated adds would stack their
                // offsets.
                if (adapter == null) {
                    adapter = new AlbumVideoAdapter(data.albumVideos);
                    // 10dp gap between neighbouring album items, passed with the 15dp outer
                    // spacing to the decoration.
                    int itemSpacing = ScreenUtils2.dpToPx(videoActivity, 10);
                    SmallVideoSpaceDecoration decoration = new SmallVideoSpaceDecoration(spacing, itemSpacing);
                    recyclerView.addItemDecoration(decoration);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setDatas(data.albumVideos);
                }
            } else {
                // With no album videos the adapter is left untouched, so items from an earlier
                // bind remain in it.
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else
            rl_album_content.setVisibility(View.GONE);

        fillRelevantList();
        fillLikeList();
    }


    /**
     * Clears and rebuilds the guessed-like rows on every call so repeated binds do not duplicate
     * them; the whole section is hidden when guesslikeDtos is null or empty.
     */
    public void fillLikeList() {
        if (detail.guesslikeDtos != null && detail.guesslikeDtos.size() > 0) {
            rl_like.setVisibility(View.VISIBLE);
            ll_like_content.removeAllViews();
            for (int i = 0; i < detail.guesslikeDtos.size(); i++) {
                final PraiseInfo info = detail.guesslikeDtos.get(i);
                // Each row is inflated without a parent and then added to the container.
                View view = View.inflate(activity, R.layout.item_detail_video, null);
                ll_like_content.addView(view);
                // The PraiseInfo is kept as the row tag so the click handler reads back the item
                // for that row.
                view.setTag(info);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo tag = (PraiseInfo) v.getTag();
                        if (tag == null)
                            return;

                        try {
                            // Waits 200 ms on the click's thread before starting TempActivity with
                            // the item's resouceid and opetype.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TempActivity.actionStart(activity, tag.resouceid, tag.opetype);
                    }
                });

                View content = view.findViewById(R.id.content);
                ImageView iv_img = (ImageView) view.findViewById(R.id.iv_list_img);
                TextView iv_video_pay_tag = (TextView) view.findViewById(R.id.iv_video_pay_tag);


                TextView title = (TextView) view.findViewById(R.id.tv_list_title);
                TextView duration = (TextView) view.findViewById(R.id.tv_list_play_duration);
                TextView price = (TextView) view.findViewById(R.id.tv_pay_price);
                TextView price_tag = (TextView) view.findViewById(R.id.tv_pay_price_tag);

                content.setTag(info);

                // Only the first row gets a top padding of spacing, which replaces all four
                // paddings of its content view with (0, spacing, 0, 0).
                if (i == 0)
                    content.setPadding(0, spacing, 0, 0);

                ImageLoader.getInstance().displayImage(info.photov, iv_img, ImageOptions.roundSizedOptions(activity, 6), activity);
                title.setText(info.title);
                duration.setText(StringUtils.formatSecondsPrime(info.duration));


                // The pay tag shows for any non-null isTry, whatever its value, unlike the album
                // strip, which also needs isTry to differ from 1.
                if (info.isTry == null) {
                    iv_video_pay_tag.setVisibility(View.GONE);
                } else {
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                }
            }

        } else
            rl_like.setVisibility(View.GONE);
    }

    /**
     * 填充相关视频视频列表数据
     */
    public void fillRelevantList() {
        // Same row building as fillLikeList but driven by relateDtos, and the section's divider
        // line4 is shown or hidden together with it.
        if (detail.relateDtos != null && detail.relateDtos.size() > 0) {
            rl_relevant.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            ll_relevant_content.removeAllViews();
            for (int i = 0; i < detail.relateDtos.size(); i++) {
                final PraiseInfo info = detail.relateDtos.get(i);
                View view = View.inflate(activity, R.layout.item_detail_video, null);
                ll_relevant_content.addView(view);
                view.setTag(info);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PraiseInfo tag = (PraiseInfo) v.getTag();
                        if (tag == null)
                            return;

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TempActivity.actionStart(activity, tag.resouceid, tag.opetype);
                    }
                });

                View content = view.findViewById(R.id.content);
                ImageView iv_img = (ImageView) view.findViewById(R.id.iv_list_img);
                TextView iv_video_pay_tag = (TextView) view.findViewById(R.id.iv_video_pay_tag);


                TextView title = (TextView) view.findViewById(R.id.tv_list_title);
                TextView duration = (TextView) view.findViewById(R.id.tv_list_play_duration);
                TextView price = (TextView) view.findViewById(R.id.tv_pay_price);
                TextView price_tag = (TextView) view.findViewById(R.id.tv_pay_price_tag);

                content.setTag(info);

                // As in the like list, only the first related row is offset by the 15dp spacing.
                if (i == 0)
                    content.setPadding(0, spacing, 0, 0);
                ImageLoader.getInstance().displayImage(info.photov, iv_img, ImageOptions.roundSizedOptions(activity, 6), activity);
                title.setText(info.title);
                duration.setText(StringUtils.formatSecondsPrime(info.duration));
                if (info.isTry == null) {
                    iv_video_pay_tag.setVisibility(View.GONE);
                } else {
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rl_relevant.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity: three views, the comment icon area, the go-comment text and
        // the comment preview, all trigger onCommentClick.
        if (v == ll_collect) {
            if (listener != null) {
                listener.onCollectClick();
            }
        } else if (v == ll_share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v == ll_comment || v == goCommentView || v == rl_comment) {
            if (listener != null) {
                listener.onCommentClick();
            }
        }
    }


    public void setOnVideoDetailListener(SocialActionListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles the selected state of the collect icon so its drawable can reflect whether the video
     * is collected.
     */
    public void setPraiseSelector(boolean state) {
        iv_collect.setSelected(state);
    }

    public VideoDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Non-static inner adapter so its holders can reach the outer activity field for inflating,
     * image loading and navigation.
     */
    public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.VideoViewHolder2> {

        List<PraiseInfo> videos;

        /**
         * Keeps the given list reference as its backing data rather than a copy.
         */
        public AlbumVideoAdapter(List<PraiseInfo> videos) {
            this.videos = videos;
        }

        /**
         * Appends to the backing list without notifying the RecyclerView, so the caller must
         * trigger a refresh.
         */
        public void AppendDatas(List<PraiseInfo> datas) {
            if (datas != null) {
                videos.addAll(datas);
            }
        }


        @Override
        public void onBindViewHolder(VideoViewHolder2 holder, int position) {
            PraiseInfo info = videos.get(position);
            holder.setData(info);
        }

        @Override
        public VideoViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent and view type are ignored; every holder inflates the same item layout.
            return new VideoViewHolder2();
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }


        /**
         * Empties the backing list and refills it from the argument; a null argument leaves the
         * strip empty, and notifyDataSetChanged redraws every item.
         */
        public void setDatas(List<PraiseInfo> videos) {
            this.videos.clear();
            if (videos != null) {
                this.videos.addAll(videos);
            }
            notifyDataSetChanged();
        }


        class VideoViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {


            private ImageView coverView;
            private final TextView nameView;

            private TextView iv_video_pay_tag;

            public VideoViewHolder2() {
                // Inflates with the outer activity as context, which is set by bindData before the
                // adapter is ever created.
                super(View.inflate(activity, R.layout.item_video_album, null));
                coverView = (ImageView) itemView.findViewById(R.id.iv_video_img);
                nameView = (TextView) itemView.findViewById(R.id.tv_video_name);
                iv_video_pay_tag = (TextView) itemView.findViewById(R.id.iv_video_pay_tag);
            }

            @Override
            public void onClick(View v) {
                // Reads the PraiseInfo stored by setData and asks the host activity to switch to
                // that video's resouceid.
                PraiseInfo tag = (PraiseInfo) itemView.getTag();
                if (tag != null && activity != null) {
                    activity.nextVideo(tag.resouceid);
                }
            }

            public void setData(PraiseInfo info) {
                ImageLoader.getInstance().displayImage(info.photov, coverView, ImageOptions.roundSizedOptions(activity, 6), activity);
                nameView.setText(info.title);
                // Listener and tag are set on every bind because recycled holders are reused for
                // different items.
                itemView.setOnClickListener(this);
                itemView.setTag(info);

                // The pay tag shows only for a non-null isTry other than 1; for example 0 shows
                // it, while 1 or null hides it.
                if (info.isTry != null && info.isTry != 1) {
                    iv_video_pay_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_video_pay_tag.setVisibility(View.GONE);
                }

            }
        }
    }

}
