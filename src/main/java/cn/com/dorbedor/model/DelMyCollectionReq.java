/*
 * Request listing collection entries to delete, each by id and resource type.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class DelMyCollectionReq {
	
	public List<DelCollectionInfo> praises;
	
}
