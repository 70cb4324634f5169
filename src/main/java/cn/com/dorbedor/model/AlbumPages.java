/*
 * One page of album results: a list of AlbumInfo added to BasePage.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class AlbumPages extends BasePage {
	
	private static final long serialVersionUID = 7545609998378360979L;
	
	public List<AlbumInfo> albumInfos;
}
