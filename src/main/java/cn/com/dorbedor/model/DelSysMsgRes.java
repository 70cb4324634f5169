/*
 * Response for deleting a system message; declares nothing beyond BaseBean and serialVersionUID.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class DelSysMsgRes extends BaseBean {

	private static final long serialVersionUID = -5200576966805877083L;

	/*
	 * {"success":true}
	 */
}
