/*
 * Response bean carrying one page of AlbumDetailInfo records under page.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

/**
 * vip专辑列表
 */
public class FindVipAlbumPageRes extends BaseBean {

    public BasePage<AlbumDetailInfo> page;
}
