/*
 * Response bean that adds no fields of its own to BaseBean.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class GetCheckCodeRes extends BaseBean {

}
