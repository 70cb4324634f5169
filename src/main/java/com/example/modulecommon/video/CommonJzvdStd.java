/*
 * Extends the JZ player with a video id, a play-log record and two optional listeners. Base state
 * callbacks are passed on, with the id, to VideoEvent and to ExposeVideoActionListener.
 * setVideoSource builds the definition-to-URL map through the proxy cache. reset reports how far
 * playback got before the base reset runs, so setAddLogBean must be called first for any log to go
 * out.
 */
package com.example.modulecommon.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.base.App;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.VideoAddLogBean;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.modulebase.api.RxSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公共播放器：视频id、播放统计、状态回调
 */
public class CommonJzvdStd extends JzvdStd {

    /**
     * Handed back unchanged in each VideoEvent callback and may be null.
     */
    protected String videoId;
    /**
     * While null, reportPlayLog sends nothing.
     */
    protected VideoAddLogBean addLogBean;
    protected ExposeVideoActionListener videoActionListener;
    protected VideoEvent videoEvent;

    public CommonJzvdStd(Context context) {
        super(context);
    }

    public CommonJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAddLogBean(VideoAddLogBean addLogBean) {
        this.addLogBean = addLogBean;
    }

    public void setOnItemVideoActionListener(ExposeVideoActionListener listener) {
        videoActionListener = listener;
    }

    public void setVideoEvent(VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
    }

    /**
     * 设置各清晰度的播放地址（默认高清）
     */
    public void setVideoSource(String title, List<VideoDownDeiatlInfo> videos) {
        // LinkedHashMap keeps insertion order, so the index counted here is the slot the player
        // sees. A repeated definitiondesc replaces the earlier URL but keeps its original slot.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int index = 0;
        for (VideoDownDeiatlInfo info : videos) {
            // Labels [标清, 高清, 超清] set index to 1 when 高清 is reached. With no 高清 entry, index stays
            // 0, the first URL.
            if ("高清".equals(info.definitiondesc)) {
                index = map.size();
            }
            // Each play URL goes through LoginUtils.refreshUpaiyunUrl and is then replaced by the
            // proxy cache server's URL for it.
            map.put(info.definitiondesc, App.getProxyCacheServer().getProxyUrl(LoginUtils.refreshUpaiyunUrl(info.playurl)));
        }
        JZDataSource dataSource = new JZDataSource(map, title);
        dataSource.currentUrlIndex = index;
        // A screen of -1 is treated as unset and becomes SCREEN_NORMAL. Any other current screen
        // mode is kept.
        setUp(dataSource, screen == -1 ? SCREEN_NORMAL : screen);
    }

    public void setThumbImg(String url) {
        // Loads the cover into the base player's thumbImageView through the shared image loader.
        ImageLoaderFactory.Companion.create(getContext()).loadDefault(url, thumbImageView);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (videoEvent != null) {
            videoEvent.onVideoPreparing(videoId);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoEvent != null) {
            videoEvent.onVideoPlaying(videoId);
        }
        if (videoActionListener != null) {
            videoActionListener.onVideoPlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (videoEvent != null) {
            videoEvent.onVideoPause(videoId);
        }
        if (videoActionListener != null) {
            videoActionListener.onVideoPause();
        }
    }

    @Override
    public void onStateError() {
        // Errors and natural completion both become onVideoStop, and VideoEvent gets no call for
        // either.
        super.onStateError();
        if (videoActionListener != null) {
            videoActionListener.onVideoStop();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoActionListener != null) {
            videoActionListener.onVideoStop();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (videoActionListener != null) {
            videoActionListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void reset() {
        // Progress is read only while playing or paused with a media interface present. This runs
        // before super.reset() so the position comes from the session being left.
        if ((state == STATE_PLAYING || state == STATE_PAUSE) && mediaInterface != null) {
            long duration = getDuration();
            // A duration of 0 or less is skipped to avoid dividing by zero. Position 30000 of
            // duration 120000 reports 25, and the division truncates, so 119999 of 120000 reports
            // 99.
            if (duration > 0) {
                reportPlayLog(getCurrentPositionWhenPlaying() * 100 / duration);
            }
        }
        super.reset();
        if (videoEvent != null) {
            videoEvent.onVideoReset(videoId);
        }
        if (videoActionListener != null) {
            videoActionListener.release();
        }
    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        if (videoActionListener != null) {
            videoActionListener.fireFull();
        }
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        if (videoActionListener != null) {
            videoActionListener.fireNormal();
        }
    }

    /**
     * 上报播放记录：离开视频时已播放的百分比
     */
    protected void reportPlayLog(long percent) {
        if (addLogBean == null) {
            return;
        }
        List<AddLogBody.DataBean> list = new ArrayList<>();
        // The first entry carries vid, title and percent as text. Album and plac entries are added
        // only when non-empty, while cur and ref are always added.
        list.add(new AddLogBody.DataBean("vid", addLogBean.vid, addLogBean.video_title, String.valueOf(percent)));
        if (!TextUtils.isEmpty(addLogBean.album)) {
            list.add(new AddLogBody.DataBean("album", addLogBean.album, addLogBean.album_title));
        }
        if (!TextUtils.isEmpty(addLogBean.plac)) {
            list.add(new AddLogBody.DataBean("plac", addLogBean.plac));
        }
        list.add(new AddLogBody.DataBean("cur", addLogBean.cur));
        list.add(new AddLogBody.DataBean("ref", addLogBean.ref));
        AddLogBody body = new AddLogBody();
        body.list = list;
        // The request runs on an IO thread and delivers on the main thread. Both the result and
        // any error are ignored, so nothing reaches the caller.
        ApiClient.createEntityService(ApiService2.class).addLog(body).compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
