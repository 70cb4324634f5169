/*
 * Search response carrying a list of IdentifyUser; the public field and its getter and setter
 * share one reference.
 */
package cn.com.dorbedor.model;

import java.util.List;

/**
 * 搜索以识乐视频为结果的接口
 * 
 */
public class SearchIdentifyUserRes extends BaseRes {

	private static final long serialVersionUID = -2799667391175168252L;
	public List<IdentifyUser> identifyUser;

	public List<IdentifyUser> getIdentifyUser() {
		return identifyUser;
	}

	public void setIdentifyUser(List<IdentifyUser> identifyUser) {
		this.identifyUser = identifyUser;
	}


}
