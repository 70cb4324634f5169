/*
 * One page of ranked UserInfos entries, extending BasePage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class UserPage extends BasePage {

	private static final long serialVersionUID = 7996400968491494413L;
	
	public List<UserInfos> userInfos;
}
