/*
 * Response bean whose VideoPlayDtos list is reached only through its getter and setter.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class MyselfVideoPlayRecordRes extends BaseBean {

    private static final long serialVersionUID = -143133241629265030L;

    /**
     * Stays null until set; the getter returns the stored list itself, not a copy.
     */
    private List<VideoPlayDtos> videoPlayDtos;

    public List<VideoPlayDtos> getVideoPlayDtos() {
        return videoPlayDtos;
    }

    public void setVideoPlayDtos(List<VideoPlayDtos> videoPlayDtos) {
        this.videoPlayDtos = videoPlayDtos;
    }
}
