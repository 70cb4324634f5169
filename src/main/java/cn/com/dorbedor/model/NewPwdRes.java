/*
 * Response bean that adds no fields to BaseBean, only its own serialVersionUID.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class NewPwdRes extends BaseBean {

	private static final long serialVersionUID = -8376286514003893474L;

}
