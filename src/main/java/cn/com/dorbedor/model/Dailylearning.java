/*
 * Groups a list of daily learning items under two date strings.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.List;

public class Dailylearning {
	
	public String cdate;
	public List<DailylearningItem> datas;
	public String ndate;
	
	
}
