package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

public class WebjsNative {

	public int type;// 0:给与成功
					// 1:取消成功
					// 2:支付
					// 3:分享接口
					// 4: 跳转登录界面
	public ShareInfo shareInfo;
	public String goodsDescr;
	public String goodsId;
	public String id;// 订阅作者id
	/**
	 * The price is a String and must be parsed before doing arithmetic on it.
	 */
	public String amount;// 商品价格
	public int specialType;// 0 课程 1图书 3实物

}
