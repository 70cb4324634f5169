/*
 * Serializable album summary: id, name and photo URL, with a fixed serialVersionUID.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AlbumInfo implements Serializable{
    private static final long serialVersionUID = 6036853081729855853L;
    public String photourl;
    public String albumid;
    public String albumname;
}
