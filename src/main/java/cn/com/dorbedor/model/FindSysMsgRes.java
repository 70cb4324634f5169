/*
 * Response bean holding a list of SysMsgs under msgs.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindSysMsgRes extends BaseBean {

	private static final long serialVersionUID = 7794971913533557290L;

	public List<SysMsgs> msgs;

}
