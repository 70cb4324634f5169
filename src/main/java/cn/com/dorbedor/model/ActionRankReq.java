/*
 * Paged request: type is set at construction and rid is assigned separately; paging defaults are
 * inherited.
 */
package cn.com.dorbedor.model;

public class ActionRankReq extends BaseReq {
    public ActionRankReq(int type){
        this.type = type;
    }
    public int type;
    public String rid;

}
