/*
 * Response bean holding a TopicInfo subject plus one page of TopicItemInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindSubjectDetailRes extends BaseBean {
    public BasePage<TopicItemInfo> page;
    public TopicInfo subject;
}
