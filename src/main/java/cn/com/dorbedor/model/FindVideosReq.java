/*
 * Serializable request holding a user id and paging ints, which are filled field by field after
 * the empty constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 视频课程列表
 *
 */
public class FindVideosReq implements Serializable {

	private static final long serialVersionUID = 2175365729633246553L;
	public String userid;
	public int pageNum;
	public int pageSize;

	public FindVideosReq() {
	}

}
