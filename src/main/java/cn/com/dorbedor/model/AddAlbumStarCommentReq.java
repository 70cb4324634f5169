/*
 * Request fields for a star rating with a comment on an album.
 */
package cn.com.dorbedor.model;

public class AddAlbumStarCommentReq {

    public String albumId;

    public int star;

    public String content;

    public String contact;
}
