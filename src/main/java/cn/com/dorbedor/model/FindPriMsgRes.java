/*
 * Response bean with a MsgPage plus three plain strings: username, receiverid and relationid.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindPriMsgRes extends BaseBean {
	
	private static final long serialVersionUID = -5990990074006035996L;

    public MsgPage msgpage;
    public String username;
    public String receiverid;
    public String relationid;
}
