/*
 * Response bean pairing a GroupInfo with an AlbumDetailInfo.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;

public class GroupBuyRes extends BaseBean{
    public GroupInfo groupInfo;
    public AlbumDetailInfo albumInfo;
}
