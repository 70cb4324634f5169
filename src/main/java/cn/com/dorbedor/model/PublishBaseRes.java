package cn.com.dorbedor.model;

/**
 * 描述 :发布问题或者回答,动态 返回
 */
public class PublishBaseRes extends BaseRes {
	public String obj; // 问题id
	/**
	 * Null when the response carries no medal.
	 */
	public MedalsInfo medal;
}
