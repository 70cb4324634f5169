/*
 * Praise response that adds a praisenum count to BaseRes.
 */
package cn.com.dorbedor.model;

/**
 * 达人Identification赞
 * 
 */
public class PraiseRes extends BaseRes {

	private static final long serialVersionUID = -2865995656641960414L;
	
	public int praisenum;

}
