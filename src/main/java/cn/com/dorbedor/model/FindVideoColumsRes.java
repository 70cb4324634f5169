/*
 * Response bean with an ArrayList of LabelInfo labels and one page of VideoColumnInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.ArrayList;

public class FindVideoColumsRes extends BaseBean {
    public ArrayList<LabelInfo> labels;
    public BasePage<VideoColumnInfo> page;
}
