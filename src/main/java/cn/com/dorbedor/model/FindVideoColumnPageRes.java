/*
 * Response bean carrying one page of ColumnDataInfo records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindVideoColumnPageRes extends BaseBean {
    public BasePage<ColumnDataInfo> page;
}
