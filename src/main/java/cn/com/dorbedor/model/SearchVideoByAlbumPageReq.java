/*
 * Paged request for an album's videos. albumid, pagenum and pagesize are passed through unchanged
 * from the constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 按专辑分页搜索视频
 */
public class SearchVideoByAlbumPageReq implements Serializable {

	public String albumid;
	public int pagenum;
	public int pagesize;

	public SearchVideoByAlbumPageReq(String albumid, int pagenum, int pagesize) {
		this.albumid = albumid;
		this.pagenum = pagenum;
		this.pagesize = pagesize;
	}
}
