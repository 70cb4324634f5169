/*
 * Groups a list of daily learning items with one title string.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.ArrayList;

public class MainHeaderVideoInfo {

	public ArrayList<DailylearningItem> datas;
	public String title;
}
