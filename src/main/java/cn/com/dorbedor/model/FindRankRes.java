/*
 * Response bean pairing a UserPage under userpage with a single MyInfo under myinfo.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindRankRes extends BaseBean {
	
	private static final long serialVersionUID = 1229944219583089150L;

    public UserPage userpage;
    public MyInfo myinfo;
}
