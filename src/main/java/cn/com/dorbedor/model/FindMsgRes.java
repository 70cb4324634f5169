/*
 * Response bean wrapping a list of Msgs entries under the msgs field.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindMsgRes extends BaseBean {
	
	private static final long serialVersionUID = -2687721421258322615L;
	public List<Msgs> msgs;
}
