/*
 * Request to delete several collected or followed items for one user, where delType names the kind
 * of resource the items are.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 删除我的收藏和关注(多条)的新接口
 *
 */
public class DelCollectAndAttentionVideoReq2 implements Serializable {

	public String userid;
	private List<DeleteLikeItem> praises; // Json化传递

	public String delType; // drama&专辑  audio&声音  teacher 老师 community&公海贴

	public String getDelType() {
		return delType;
	}

	/**
	 * Despite its name, returns the whole praises list rather than a single id.
	 */
	public List<DeleteLikeItem> getId() {
		return praises;
	}

	public String getUserid() {
		return userid;
	}

	public void setDelType(String delType) {
		this.delType = delType;
	}

	/**
	 * Replaces the praises list with the given one.
	 */
	public void setId(List<DeleteLikeItem> id) {
		this.praises = id;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public DelCollectAndAttentionVideoReq2(String userid, List<DeleteLikeItem> praises, String delType) {
		super();
		this.userid = userid;
		this.praises = praises;
		this.delType = delType;
	}

	/**
	 * Leaves delType null until setDelType is called.
	 */
	public DelCollectAndAttentionVideoReq2(String userid,List<DeleteLikeItem> praises) {
		super();
		this.userid = userid;
		this.praises = praises;
	}

}
