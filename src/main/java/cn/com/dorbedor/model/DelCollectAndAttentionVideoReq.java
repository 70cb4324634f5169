/*
 * Request to delete collected videos. The user, the ids to remove and the delete-mode string are
 * all set through the one constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 删除我的收藏视频（多条）
 */
public class DelCollectAndAttentionVideoReq implements Serializable {

	public String userid;
	public List<String> ids; // 删除的视频 id
	public String deltype; // 1 删除所选  2 全部删除

	public DelCollectAndAttentionVideoReq(String userid, List<String> ids, String deltype) {
		this.userid = userid;
		this.ids = ids;
		this.deltype = deltype;
	}
}
