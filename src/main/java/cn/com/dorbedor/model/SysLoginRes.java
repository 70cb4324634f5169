/*
 * Login response carrying an access token, its expiry time, subscribed ids, the user, version info
 * and a medal on top of BaseBean's result code and message.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.MedalsInfo;

import java.util.ArrayList;
import java.util.List;

public class SysLoginRes extends BaseBean {
	private static final long serialVersionUID = -8430161607648820577L;
	/**
	 * Static, so it returns the constant without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String accessToken;
	public String expireTime;
	public List<String> subscribeAlbums;//订阅老师ID列表
	public  User user ;
	public SynVersion synver ;
	public MedalsInfo medal;
	public String getAccessToken() {
		return accessToken;
	}
	public String getExpireTime() {
		return expireTime;
	}
	
	/**
	 * recode and restr are inherited from BaseBean; these accessors only expose them.
	 */
	public Integer getRecode() {
		return recode;
	}
	public String getRestr() {
		return restr;
	}
	
	public List<String> getSubscribeAlbums() {
		return subscribeAlbums;
	}
	public SynVersion getSynver() {
		return synver;
	}
	public User getUser() {
		return user;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	
	public void setRecode(Integer recode) {
		this.recode = recode;
	}
	public void setRestr(String restr) {
		this.restr = restr;
	}
	
	/**
	 * Null is replaced by a new empty list so readers can iterate without a null check, but only
	 * for values set through here.
	 */
	public void setSubscribeAlbums(List<String> subscribeAlbums) {
		this.subscribeAlbums = subscribeAlbums ==null ? new ArrayList<String>() : subscribeAlbums;
	}
	public void setSynver(SynVersion synver) {
		this.synver = synver;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Leaves out the access token, expiry time, subscriptions and medal.
	 */
	@Override
	public String toString() {
		return "SysLoginRes [recode=" + recode + ", restr=" + restr + ", user="
				+ user + ", synver=" + synver + "]";
	}
	
	
	
}
