package cn.com.dorbedor.listener;

import cn.com.dorbedor.model.FindAudioDetailRes;

//播放器监听
public interface PlayListener {

    //播放开始
    void onPlayPrepared(FindAudioDetailRes audioInfo);

    //播放下一首
    void onPlayNext(String userId, FindAudioDetailRes audioInfo);

    //播放上一首
    void onPlayPre(String userId, FindAudioDetailRes audioInfo);

    //播放状态改变后对外处理
    void onPlayStatusChange(String userId, int playStatus);


}
