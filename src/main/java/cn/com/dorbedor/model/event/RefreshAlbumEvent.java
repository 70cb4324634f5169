/*
 * Carries the id of one album, which the constructor sets.
 */
package cn.com.dorbedor.model.event;

public class RefreshAlbumEvent {

    public String albumid;

    public RefreshAlbumEvent(String albumid) {
        this.albumid = albumid;
    }
}
