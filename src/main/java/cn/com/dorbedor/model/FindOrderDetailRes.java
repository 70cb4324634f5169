/*
 * Response bean wrapping a single OrderInfo in its obj field.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindOrderDetailRes extends BaseBean {

    public OrderInfo obj;
}
