/*
 * Request body carrying the paging position, the page size and a user id, and its single
 * constructor sets all three.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName HistoryEntityBody
 * @Description 请求历史记录数据
 */
public class HistoryEntityBody {

    public int pageNum;
    public int pageSize;
    public String userid;

    public HistoryEntityBody(int pageNum, int pageSize, String userid) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.userid = userid;
    }
}
