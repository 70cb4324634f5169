/*
 * Plain user profile with public fields; userlevel is a string code, while userIsVIP and ifollower
 * are int flags.
 */
package cn.com.dorbedor.model;

public class UserInfo {
	public String userid;
	public String username;
	public String photourl;
	public String osskey;
	public String signature;
	public String userlevel;//0：普通用户，1：老师，2：后台管理员，3：企业，100：创始人
	public String followerqty;
	public boolean follower;
	public String identity;
	public int userIsVIP;//1：VIP 0：不是VIP
	public int ifollower;//是否被关注  0未关注   1已关注
}
