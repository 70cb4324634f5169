/*
 * Page of follow or fan entries; extends the raw BasePage and keeps its own list in userInfos.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class FindFanOrAttUserPage extends BasePage {

	private static final long serialVersionUID = -8867966475754707851L;
	
	public List<FindFanOrAttUserInfo> userInfos;

}
