package cn.com.dorbedor.model;

/**
 * type is an int while order is a string, and order adds codes 4 to 6.
 */
public class TabFindEssencePageReq extends BaseReq {

	/**
	 * 参数 0：选项为热度，1：选项为最新，3：选项为订阅数
	 */
	public int type;
	/**
	 * 参数 0：选项为热度，1：选项为最新，3：选项为订阅数 4、5、6分别为从小2大，从大2小，非会员
	 */
	public String order;
    
}
