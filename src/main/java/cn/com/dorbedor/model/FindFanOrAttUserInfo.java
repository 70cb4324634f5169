/*
 * Serializable entry in a follow or fan list: display name, follow flag, id, level, avatar,
 * identity and follower counts.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindFanOrAttUserInfo implements Serializable {



	private static final long serialVersionUID = 8699547688096934741L;
	
	public String username;
//	--用户昵称(若是普通用户显示：nickname昵称，如不存在 显示userCode用户编号
	
	public boolean follower;
//	--已经关注(true 关注了, false 没有关注,  若获取的是已关注人列表, 则值为true)
	
	public String userid; //用户ID

    public String userlevel; //没有的话为暂无等级
    
    public String osskey;
	
    public int identity; //用户身份

    public String photourl;//用户头像

	public int followerqty;//计算粉丝数量
	
	public int ifollower; //用户是否有共同关注的人不为0
	
	/**
	 * Equality rests on userid alone, so entries with the same userid are equal whatever their
	 * other fields; any non-matching type gives false, and a null userid on this entry makes the
	 * call throw.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof FindFanOrAttUserInfo){
			return userid.equals(((FindFanOrAttUserInfo)o).userid);
		}
		return false;
	}
	
	
	/**
	 * Leaves out ifollower.
	 */
	@Override
	public String toString() {
		return "FindFanOrAttUserInfo [username=" + username + ", follower="
				+ follower + ", userid=" + userid + ", userlevel=" + userlevel
				+ ", osskey=" + osskey + ", photourl=" + photourl
				+ ", identity=" + identity + ", followerqty=" + followerqty
				+ "]";
	}
	
}
