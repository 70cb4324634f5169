/*
 * Express tracking response: obj holds the tracking number, carrier name and logo, and the list of
 * trace records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindExpressDetailRes extends BaseBean {
	
	public ExpressDetailObj obj;
	
	/**
	 * Non-static inner classes, so each instance belongs to an enclosing response.
	 */
	public class ExpressInfo {
		public String acceptStation; //操作描述
		public String acceptTime; //快递记录到达时间
	}
	
	public class ExpressDetailObj{
		public String expressno; //表示订单号
		public String companyName; //快递公司名字
		public String companyLogo; //快递公司logo
		public List<ExpressInfo> traceList; //运送轨迹
	}
	
	
}
