/*
 * Response with one page of albums plus a MasterInfo object in obj.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindMasterAlbumListRes extends BaseBean {
	
	public BasePage<AlbumDetailInfo> page; // 专辑分页
	public MasterInfo obj;
}
