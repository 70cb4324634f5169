/*
 * One collection entry to remove, identified by id and resource type.
 */
package cn.com.dorbedor.model;

public class DelCollectionInfo {
	public String id;
	public String restype;
	
	
	public DelCollectionInfo(String id, String restype) {
		super();
		this.id = id;
		this.restype = restype;
	}
	
	
	
}
