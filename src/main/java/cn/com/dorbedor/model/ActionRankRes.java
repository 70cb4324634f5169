/*
 * Response body pairing a subject object with a page of videos.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class ActionRankRes extends BaseBean {

    public NewSubjestInfo obj;
    public BasePage<VideoInfo> page;
}
