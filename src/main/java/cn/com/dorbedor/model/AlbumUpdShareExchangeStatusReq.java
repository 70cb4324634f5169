/*
 * Signed album status request; its timestamp is a long, whereas AddOrderReq carries its timestamp
 * as a string.
 */
package cn.com.dorbedor.model;

public class AlbumUpdShareExchangeStatusReq {

    /**
     * 专辑id
     */
    public String albumId;

    /**
     * 操作类型
     */
    public int status;

    /**
     * 领取渠道标示
     */
    public String channel;

    /**
     * 签名
     */
    public String sign;

    /**
     * 时间戳
     */
    public long timestamp;


}
