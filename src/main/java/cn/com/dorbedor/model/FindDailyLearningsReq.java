package cn.com.dorbedor.model;

public class FindDailyLearningsReq extends BaseReq {
	/**
	 * A String code, not an int; send "1", "2" or "3" as text.
	 */
	public String rtype;// (1、经典视频  2、视频  3、音频)
}
