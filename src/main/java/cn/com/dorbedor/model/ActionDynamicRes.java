/*
 * Response body pairing a subject object with a page of topic items.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class ActionDynamicRes extends BaseBean {

    public NewSubjestInfo obj;
    public BasePage<TopicItemInfo> page;
}
