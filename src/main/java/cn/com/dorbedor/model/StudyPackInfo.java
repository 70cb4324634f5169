package cn.com.dorbedor.model;

import java.util.List;

/**
 * spType is a string code, so compare it as text such as "1"; price is a double.
 */
public class StudyPackInfo {
	/**
	 * 学习卡图标地址
	 */
	public String btnImg;
	/**
	 * 课程数组描述
	 */
	public List<StudyDescArrayInfo> descArray;
	/**
	 * 内购标识
	 */
	public String iapproductId;
	/**
	 * 价格
	 */
	public double price;
	/**
	 * 1：首次点击免费 价格  需求学习权益包3.x 购买方式与学习礼包筛选不在购买页面内的，且大于0的接口返回字段 type：0，通用1，仅内购
	 */
	public String spDescr;
	/**
	 * 类型 0-每日（免费），1-精选（付费），3-每日专题，4-语音体验包，10-附件课  
	 */
	public String spType;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 更新标题
	 */
	public String updateTitle;
}
