/*
 * Serializable type with no fields, only a fixed serialVersionUID.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 搜索识曲用户结果中的一项（SearchIdentifyUserRes），各字段无人读取
 */
public class IdentifyUser implements Serializable {

	private static final long serialVersionUID = 1L;

}
