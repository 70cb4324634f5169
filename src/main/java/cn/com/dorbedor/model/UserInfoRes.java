/*
 * User detail response holding one AppUserInfo; its accessors are named for appUserInfo but read
 * and write the field auFindInfoRes.
 */
package cn.com.dorbedor.model;

/**
 * 查看用户详情
 * 
 *
 */
public class UserInfoRes extends BaseRes {

	private static final long serialVersionUID = 4142724295777163992L;

	public AppUserInfo auFindInfoRes;

	public AppUserInfo getAppUserInfo() {
		return auFindInfoRes;
	}

	public void setAppUserInfo(AppUserInfo auFindInfoRes) {
		this.auFindInfoRes = auFindInfoRes;
	}
	
}
