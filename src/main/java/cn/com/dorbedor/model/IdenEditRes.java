/*
 * Publish response adding no fields of its own beyond BaseRes.
 */
package cn.com.dorbedor.model;

/**
 * 发布 评论
 */
public class IdenEditRes extends BaseRes {

	private static final long serialVersionUID = 3289754568155635171L;

}
