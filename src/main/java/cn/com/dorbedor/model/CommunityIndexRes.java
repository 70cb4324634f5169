/*
 * Community index response: a list of topics, an integer type, and a page of topic items for the
 * web side.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.ArrayList;

public class CommunityIndexRes extends BaseBean {
	
	public ArrayList<TopicInfo> subjects;
	public Integer type;
	
	//Web端帖子信息
	public BasePage<TopicItemInfo> page;
	
}
