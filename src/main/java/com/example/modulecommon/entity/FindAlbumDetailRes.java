/*
 * Old-interface album detail response. It combines album and user info, the VIP flag, the adviser
 * and document lists, ad links, paged comments and praise items, share settings and purchased ids.
 */
package com.example.modulecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class FindAlbumDetailRes extends BaseBean {
    public AlbumDetailInfo albuminfo;
    public OldUserInfo userInfo;

    /**判断用户级别 0 不是vip   1 是vip*/
    public int isVIPUser;

    public ArrayList<DocumentIndo> advisers;/*导师集合*/
    public ArrayList<DocumentIndo> documents;/*素材集合*/

    public String adUrl;/*广告网页跳转地址*/
    public String adPhotoUrl;/*广告网页图片地址*/

    public BasePage<AlbumCommentInfo> comments;
    public BasePage<PraiseInfo> page;

    public ShareInfo shareInfo;//分享信息
    public int shareAppStatus;//分享APP内是否可用：0禁用 1启用

    public List<String> userPurchased;//已经购买的集合
}
