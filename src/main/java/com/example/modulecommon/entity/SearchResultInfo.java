/*
 * One search hit, in which tag is a List while tags is a single String, and the two are not kept
 * in step here.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class SearchResultInfo {

    public boolean free;

    public String topicId;

    public int videoCount;

    public String rid;
    public String title;
    public String photos;
    public String summary;
    public List<String> tag;
    public String ptitle;
    //标签：多个以","分割
    public String tags;

    //1文章 2 短文 3 视频告
    public int rtype;


}
