/*
 * Response bean carrying one page of TopicInfo records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindSubjectPageRes extends BaseBean {
    public BasePage<TopicInfo> page;
}
