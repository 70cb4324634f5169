/*
 * Request body for saving a video subject: its id, screenshot, profile text, title, company name
 * and video url.
 */
package cn.com.dorbedor.model;

public class SaveVideoSubjectReq {

	/**
	 * v视频号的id
	 */
	public String subjectId;
	/**
	 * v视频号截图
	 */
	public String subjectVideoPhoto;
	/**
	 * v视频号简介
	 */
	public String subjectVideoProfile;
	/**
	 * v视频号标题
	 */
	public String subjectVideoTitle;
	/**
	 * v公司名字
	 */
	public String companyName;
	/**
	 * v视频号视频地址
	 */
	public String subjectVideoUrl;
	
}
