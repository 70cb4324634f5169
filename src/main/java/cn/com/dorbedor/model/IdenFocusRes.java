/*
 * Response bean that adds only a serialVersionUID to BaseBean.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class IdenFocusRes extends BaseBean {

	private static final long serialVersionUID = 4317337455371881410L;
}
