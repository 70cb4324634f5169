/*
 * Praise-user page request adding a resource id to BaseReq.
 */
package cn.com.dorbedor.model;

public class FindTopicPraiseUserPageReq extends BaseReq{
	public String rid;//资源id，对应tb_resouce表id
}
