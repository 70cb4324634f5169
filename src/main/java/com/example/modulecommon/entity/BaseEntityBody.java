/*
 * Paging request body for new interfaces; the two-argument constructor sets page index and size,
 * and the empty one leaves both at 0.
 */
package com.example.modulecommon.entity;

/**
 * 新接口
 */
public class BaseEntityBody {

    public int pageIndex;//当前页
    public int pageSize;//页大小

    public BaseEntityBody() {
    }

    public BaseEntityBody(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
