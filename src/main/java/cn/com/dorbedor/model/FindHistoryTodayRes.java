package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

/**
 * 
 * @describe - 历史今天数据
 */
public class FindHistoryTodayRes extends BaseBean {
	/**
	 * @describe 大图
	 */
	public TlfvideoInfo img;
	
	/**
	 * @describe 	历史今天数据列表
	 */
	public List<HistoryInfo> datas;
	
}
