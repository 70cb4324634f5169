/*
 * Response with one page of daily learning groups, each with its dates.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindDailyLearningsRes extends BaseBean {
	public BasePage<Dailylearning> page;
}
