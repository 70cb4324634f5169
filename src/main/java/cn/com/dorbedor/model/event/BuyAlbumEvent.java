/*
 * Carries an album id and whether buying it succeeded, both set by the constructor.
 */
package cn.com.dorbedor.model.event;

public class BuyAlbumEvent {
	public boolean isBuyOk;
	public String albumid;
	
	public BuyAlbumEvent(String albumid, boolean isBuyOk) {
		super();
		this.albumid = albumid;
		this.isBuyOk = isBuyOk;
	}
	
}
