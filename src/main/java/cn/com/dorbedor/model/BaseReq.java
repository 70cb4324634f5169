/*
 * Paging base: requests start at page number 1 with a page size of 10.
 */
package cn.com.dorbedor.model;

public class BaseReq {

    public int pageSize = 10;

    public int pageNum = 1;

}
