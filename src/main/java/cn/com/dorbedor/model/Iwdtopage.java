/*
 * One page of expert posts, adding the Iwdtos list to BasePage.
 */
package cn.com.dorbedor.model;

import java.util.List;

/**
 * pagination
 * 
 */
public class Iwdtopage extends BasePage {

	private static final long serialVersionUID = 5759468728941120974L;

	/**
	 * iwdtos表数据结构
	 */
	public List<Iwdtos> iwdtos;

}
