/*
 * Album subscription request carrying two fields, a string and an integer.
 */
package cn.com.dorbedor.model;

public class AlbumSubscribeReq {


    /**
     * 专辑id
     */
    public String albumid;

    /**
     * 操作类型
     */
    public int subscribeType;


}
