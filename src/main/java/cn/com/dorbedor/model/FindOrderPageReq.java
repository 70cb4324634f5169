/*
 * Request extending BaseReq that adds an orderStatus string filter.
 */
package cn.com.dorbedor.model;

public class FindOrderPageReq extends BaseReq {

    public FindOrderPageReq() {
        super();
    }

    public String orderStatus;// 订单状态


}
