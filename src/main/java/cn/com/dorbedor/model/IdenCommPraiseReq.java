/*
 * Request to like or unlike an identify word; act set to true likes it and act set to false
 * removes the like.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class IdenCommPraiseReq implements Serializable {
	
	
	private static final long serialVersionUID = -4482526380797916452L;
	public IdenCommPraiseReq(String userid,String identifyid,int acttype,boolean act){
		this.userid = userid;
		this.identifyid = identifyid;
		this.acttype = acttype;
		this.act = act;
	}
	public String userid;// 用户标识id
	public String identifyid;// 识别词标识id
	public int acttype;// 评论类型
	public boolean act;// true点赞，false取消点赞
	
}
