package com.example.modulecommon.entity;

/**
 * @ClassName MovieRecordReq
 */
public class MovieRecordReq {

    //每页大小
    public int pageSize = 10;
    //当前页
    public int pageNum = 1;
    //用户id
    public String userid;
}
