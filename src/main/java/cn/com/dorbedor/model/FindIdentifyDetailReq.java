/*
 * Request for an identify entry's detail by user, user level and tab. The constructor takes
 * userlevel before tabid, which is not the order the fields are declared in.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindIdentifyDetailReq implements Serializable{
	
	
	private static final long serialVersionUID = -484323836575440456L;
	public FindIdentifyDetailReq(String userid,int userlevel,String tabid){
		this.userid = userid;
		this.userlevel = userlevel;
		this.tabid = tabid;
	}
	public String userid;//用户标识id
	public String tabid;
	public int userlevel;//用户等级
	
	
	/**
	 * Prints the three fields under the label FindCommDetailReq.
	 */
	@Override
	public String toString() {
		return "FindCommDetailReq [userid=" + userid + ", userlevel="
				+ userlevel + ", tabid=" + tabid + "]";
	}
	
	
	
}
