/*
 * Request extending BaseOldBody with one title string for the search.
 */
package com.example.modulecommon.entity;

public class SearchReq extends BaseOldBody {

    public String title;//模糊搜索

}
