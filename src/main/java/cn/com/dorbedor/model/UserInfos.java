/*
 * Serializable ranked user entry with rank and integral as ints; toString lists every field by
 * name in declaration order and prints null for unset strings.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class UserInfos implements Serializable {

	private static final long serialVersionUID = -3982049163139621782L;

	public String userid;
	public String username;
	public String photourl;
	public String osskey;
	public String userlevel;
	public int rank;
	public int integral;

	@Override
	public String toString() {
		return "UserInfos [userid=" + userid + ", username=" + username
				+ ", photourl=" + photourl + ", osskey=" + osskey
				+ ", userlevel=" + userlevel + ", rank=" + rank
				+ ", integral=" + integral + "]";
	}

}
