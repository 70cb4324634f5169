/*
 * Comment page request that adds a resource id, a type and an order to the BaseOldBody paging
 * fields.
 */
package com.example.modulecommon.entity;

public class  FindCommentPageReq extends BaseOldBody {

    public String rid; // 资源id（对应当前业务的id），必填
    public int rtype;   //  符合条件类型
    public String order;// 排序方式，是否按更新时间排序（最新评论）：按被赞数排序（热点评论）：
}
