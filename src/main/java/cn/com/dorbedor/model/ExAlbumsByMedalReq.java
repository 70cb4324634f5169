/*
 * Request naming a medal and an album by their ids.
 */
package cn.com.dorbedor.model;

public class ExAlbumsByMedalReq {
	public String medalId;
	public String albumId;
}
