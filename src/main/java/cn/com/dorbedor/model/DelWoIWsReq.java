/*
 * Request to delete posted or followed items. It carries the user, the item ids, an integer user
 * type and a delete-mode string, all set once through the constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 删除我发表/关注的鉴言（多条）
 */
public class DelWoIWsReq implements Serializable {

	public String userid;
	public List<String> identifyids; // 删除的鉴言 id
	public int usertype;
	public String deltype; // 1 删除所选  2 全部删除

	public DelWoIWsReq(String userid, List<String> identifyids, int usertype, String deltype) {
		this.userid = userid;
		this.identifyids = identifyids;
		this.usertype = usertype;
		this.deltype = deltype;
	}
}
