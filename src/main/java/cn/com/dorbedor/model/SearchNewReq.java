/*
 * Search request by title that carries hot words and defaults to page 1 with size 10.
 */
package cn.com.dorbedor.model;

public class SearchNewReq {

    public String title;
    public int pageNum = 1;
    public int pageSize = 10;
    public HotWords searchHotWords;
}
