package com.example.modulecommon.entity;

/**
 * @ClassName RecordListDataBody
 * @Description 请求历史记录数据
 */
public class RecordListDataBody {

    //请求数据类型(0:帖子,1:视频,2:问答,3:课程)
    public int dataType;
    //查询目标id(为0时查询全部)
    public int targetId;
}
