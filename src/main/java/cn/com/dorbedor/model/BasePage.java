/*
 * Generic serializable paging wrapper with item lists and paging counters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:所有列表分页列表都继承此类
 */
public class BasePage<T> implements Serializable {
    private static final long serialVersionUID = 514820707045797258L;
    /**
     * Two separate item lists of the same element type, page and result, both kept here; filling
     * one leaves the other unchanged.
     */
    public List<T> page;
    public ArrayList<T> result;
    public int currentpagenum;
    public int pagesize;
    public int totalcount;
    public int totalpagecount;
}
