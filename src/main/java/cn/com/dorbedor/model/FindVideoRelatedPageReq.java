/*
 * Request holding a video id, which is filled in after the no-argument constructor runs.
 */
package cn.com.dorbedor.model;

/**
 * 相关视频
 */
public class FindVideoRelatedPageReq {

    public FindVideoRelatedPageReq() {
    }

    public String videoId;//视频ID


}
