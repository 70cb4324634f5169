/*
 * Response bean carrying one page of UserInfo records under page.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

/**
 * 话题点赞用户列表响应
 */
public class FindTopicPraiseUserPageRes extends BaseBean {

    public BasePage<UserInfo> page;
}
