/*
 * One page of comment results: a list of CommentInfo in comms, extending BasePage.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class Commdtopage extends BasePage {

	private static final long serialVersionUID = 6964580697954784161L;

	public List<CommentInfo> comms;

}
