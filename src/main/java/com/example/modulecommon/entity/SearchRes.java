/*
 * Response holding one BasePage of SearchResultInfo entries as page.
 */
package com.example.modulecommon.entity;

public class SearchRes extends BaseBean {

    public BasePage<SearchResultInfo> page;

}
