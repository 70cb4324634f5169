/*
 * Serializable search request with private userid and username fields and the default constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 搜索达人为结果的接口
 * 
 */
public class SearchUserReq implements Serializable {

	private static final long serialVersionUID = -6536516053913572715L;
	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 达人姓名
	 */
	private String username;
}
