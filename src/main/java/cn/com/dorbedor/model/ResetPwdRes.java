/*
 * Password reset response built directly from a result code and message.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class ResetPwdRes extends BaseBean {

	private static final long serialVersionUID = 3393979934512323632L;

	public ResetPwdRes(Integer recode, String restr) {
		super();
		// recode and restr are inherited from BaseBean.
		this.recode = recode;
		this.restr = restr;
	}
	
}
