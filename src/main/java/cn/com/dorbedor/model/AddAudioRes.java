/*
 * Response for adding audio; it adds no fields to BaseRes.
 */
package cn.com.dorbedor.model;

public class AddAudioRes extends BaseRes {

	private static final long serialVersionUID = -7179977397057802004L;

}
