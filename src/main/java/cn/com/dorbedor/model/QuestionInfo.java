/*
 * Serializable question record with content, id, time and photo, plus the user id and name it
 * carries.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class QuestionInfo implements Serializable{

	public String content;
	public String id;
	/**
	 * 精确到小时分钟
	 */
	public String intime;
	public String photourl;
	/**
	 * 老师id
	 */
	public String userid;
	public String username;
}
