package com.example.modulecommon.entity;

/**
 * 专栏
 *
 */

public class ColumnEntity  {

    public String columid;
    public String columnname;    //作者
    public String columnimg;    //作者头像
    public String title;    //文章标题


    /**
     * Praise is held twice: start as a boolean and ispraise as 1 or 0.
     */
    public boolean  start;//点赞
    public int startCount;//点赞数量
    public int ispraise;//是否点赞 1是，0否
    public int iscollection;//是否收藏 	1是 ， 0否


}
