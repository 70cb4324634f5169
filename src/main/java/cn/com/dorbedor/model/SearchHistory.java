/*
 * Immutable search-history row. The search term and its category are set in the constructor and
 * exposed through getters only.
 */
package cn.com.dorbedor.model;

/**
 * 搜索历史（HistoryDB 表 Searchhistory 的一行）
 */
public class SearchHistory {
    private String name;// 搜索词
    private int sort;// 搜索类别

    public SearchHistory(String name, int sort) {
        this.name = name;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
