/*
 * Shows free videos in pages of four tiles, two per row, with a button that moves to the next
 * page. setFreeVideos must run before a page is drawn or the button is tapped, because it stores
 * freeVideos and draws page zero. showCurrentPage cuts the page's slice by pageIndex, and
 * fillFlexLayout rebuilds the tiles from that slice. The button's handler advances pageIndex and
 * wraps to zero after the last page.
 */
package com.renrivex.modulevip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.modulevip.R;
import com.renrivex.modulevip.bean.VipIndexEntity;

import java.util.List;

public class FreeVideoLayout extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private TextView nextAlbumTv;

    private FlexboxLayout flexLayout;
    private Context context;

    private int pageIndex = 0;
    private List<VipIndexEntity.DataBean.FreeVideoBean> freeVideos;

    public FreeVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public FreeVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView(attrs);
    }

    /**
     * Tapping a tile opens the video detail route, passing the bean's id as videoId.
     */
    private View createVideoView(VipIndexEntity.DataBean.FreeVideoBean bean) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_free_video, null, false);

        RoundedImageView videoIv = view.findViewById(R.id.video_iv);
        TextView titleTv = view.findViewById(R.id.video_title);

        ImageLoaderFactory.Companion.create(context).loadDefault(bean.image, videoIv);
        titleTv.setText(bean.title);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/moduleVideoDetail/VideoDetailOldActivity").withString("videoId", bean.id).navigation();
            }
        });

        return view;
    }

    private void initView(AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_free_video, this, true);
        nextAlbumTv = rootView.findViewById(R.id.next_free_album_tv);

        nextAlbumTv.setOnClickListener(this);

        flexLayout = rootView.findViewById(R.id.flex_layout);
    }

    /**
     * A subList view backed by freeVideos, not a copy of it.
     */
    List<VipIndexEntity.DataBean.FreeVideoBean> currentVideos;


    private void showCurrentPage() {
        // After padding, the size is a multiple of four. For 8 items, page 1 gives (1+1)*4 = 8 >=
        // 8 and takes subList(4, 8). An empty list also takes this branch and gets subList(0, 0).
        if ((pageIndex + 1) * 4 >= freeVideos.size()) {
            currentVideos = freeVideos.subList(pageIndex * 4, freeVideos.size());;
        } else
            currentVideos = freeVideos.subList(pageIndex * 4, (pageIndex + 1) * 4);

        fillFlexLayout(currentVideos);
    }

    private void fillFlexLayout(List<VipIndexEntity.DataBean.FreeVideoBean> list) {

        flexLayout.removeAllViews();

        for (VipIndexEntity.DataBean.FreeVideoBean bean : list
        ) {
            flexLayout.addView(createVideoView(bean));
        }

        // A flex basis of 50% places two tiles on each row.
        for (int i = 0; i < flexLayout.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = flexLayout.getChildAt(i).getLayoutParams();
            if (lp instanceof com.google.android.flexbox.FlexboxLayout.LayoutParams) {
                ((com.google.android.flexbox.FlexboxLayout.LayoutParams) lp).setFlexBasisPercent(0.5f);
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_free_album_tv) {

            // With 8 items, page 0 checks 4 >= 8, which is false, so it moves to page 1. Page 1
            // checks 8 >= 8, which is true, so it wraps back to 0.
            if ((pageIndex + 1) * 4 >= freeVideos.size()) {
                pageIndex = 0;
            } else pageIndex++;

            showCurrentPage();
        }
    }

    public void setFreeVideos(List<VipIndexEntity.DataBean.FreeVideoBean> videos) {
        // The next-page button shows only when there is more than one page.
        if (videos.size() <= 4) {
            nextAlbumTv.setVisibility(GONE);
        } else nextAlbumTv.setVisibility(VISIBLE);

        // pad the list with its first items so every page holds four videos
        if (videos.size() % 4 != 0) {
            // Copies are appended to the passed list itself, so that list must accept add. For
            // example, 6 items give num = 2, so items 0 and 1 are appended, making 8.
            int num = videos.size() % 4;

            for (int i = 0; i < 4 - num; i++) {
                videos.add(videos.get(i));
            }
        }
        freeVideos = videos;
        showCurrentPage();
    }
}
