/*
 * Response wrapping one AlbumPages result in albumpage, alongside the BaseRes fields.
 */
package cn.com.dorbedor.model;

public class FindAlbumPagesRes extends BaseRes {
	
	private static final long serialVersionUID = -8003865627878107811L;
	
	public AlbumPages albumpage;

}
