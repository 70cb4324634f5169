package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.DailylearningItem;

/**
 * @describe - 获取经典视频的分页信息 return
 */
public class FindClassicVideoPageRes extends BaseBean {
	/**
	 * @describe 视频分页信息
	 */
	public BasePage<DailylearningItem> page;
}
