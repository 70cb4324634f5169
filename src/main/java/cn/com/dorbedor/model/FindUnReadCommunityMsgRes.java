/*
 * Response bean carrying one page of CommunityMsgInfo records under page.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindUnReadCommunityMsgRes extends BaseBean {

   public BasePage<CommunityMsgInfo>  page;
}
