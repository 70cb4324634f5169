/*
 * Response holding iwcommid and pcommentid strings and an Iwcomms.Reply, beyond the BaseRes
 * fields.
 */
package cn.com.dorbedor.model;

/**
 * 添加用户识曲评论返回
 */
public class AddIdenCommRes extends BaseRes {

	private static final long serialVersionUID = 4309245394976629807L;

	public String iwcommid;
	public String pcommentid;

	public Iwcomms.Reply reply;
}
