/*
 * Extends BaseBean with the user info, one ad image and link, the required work count as a string,
 * and lists of goods and VIP albums.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;

import java.util.ArrayList;

public class VipIndexRes extends BaseBean {

	public OldUserInfo auFindInfoRes;	//用户信息（登陆后有值）
	public String adPhotoUrl;//String//广告图片URL
	public String adUrl;//String//广告链接URL
	public String vipVideoNum;//	String	//需要发作品的数量
	public ArrayList<GoodsNomalInfo> vipGoods;	//什么（比如书，奖杯，实物）
	public ArrayList<AlbumDetailInfo> vipAlbums;//vip专辑
	
}
