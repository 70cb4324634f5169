/*
 * Response with the profile owner's info plus one page of FindFanOrAttUserInfo records, sharing
 * its serialVersionUID value with the sibling responses.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.OldUserInfo;

public class NewUserTopResForUser extends BaseBean {
	
	private static final long serialVersionUID = 1547742442297752426L;
	public OldUserInfo iwUserInfo;
	public BasePage<FindFanOrAttUserInfo> page;

}
