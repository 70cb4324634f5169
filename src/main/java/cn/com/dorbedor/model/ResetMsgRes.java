/*
 * Response to resetting messages, adding no fields beyond BaseRes.
 */
package cn.com.dorbedor.model;

/**
 * 重置消息的RES
 */
public class ResetMsgRes extends BaseRes {

	private static final long serialVersionUID = -2978650844234049508L;

}
