package com.example.modulecommon.entity;

/**
 * 请求参数
 * 老接口 旧版 PageRequest
 */
public class BaseOldBody {

    /**
     * Old-API paging keys are pageNum and pageSize, not pageIndex.
     */
    public int pageNum;//当前页
    public int pageSize;//页大小

    public BaseOldBody() {
    }

    public BaseOldBody(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
