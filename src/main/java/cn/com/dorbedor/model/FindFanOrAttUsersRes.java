/*
 * Response holding one page of follow or fan entries in userpage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindFanOrAttUsersRes extends BaseBean {

	private static final long serialVersionUID = -4623444142981755576L;
	
	public FindFanOrAttUserPage userpage;
}
