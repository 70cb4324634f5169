/*
 * Response bean pairing one ColumnDataInfo under obj with one page of PraiseInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.PraiseInfo;

public class FindVideoColumnDetailRes extends BaseBean {
    public ColumnDataInfo obj;//专栏信息
    public BasePage<PraiseInfo> page;//专栏视频列表
}
