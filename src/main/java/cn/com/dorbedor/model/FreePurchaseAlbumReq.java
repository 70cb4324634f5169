/*
 * Request carrying one id string; its constructor only calls super().
 */
package cn.com.dorbedor.model;

/**
 * 领取会员免费专辑
 */
public class FreePurchaseAlbumReq {

    public FreePurchaseAlbumReq() {
        super();
    }

    public String id;// 专辑ID

}
