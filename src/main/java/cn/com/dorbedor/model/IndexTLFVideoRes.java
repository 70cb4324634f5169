/*
 * Response bean whose only added field, obj, carries the video data next to BaseBean's own fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

/**
 * 首页——通灵法视频
 */
public class IndexTLFVideoRes extends BaseBean {
    public TlfvideoInfo obj;//通灵法视频
}
