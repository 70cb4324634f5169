/*
 * Response of the home pinned-video request, adding a list of DailylearningItem under data to
 * BaseBean's fields.
 */
package cn.com.dorbedor.index;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.DailylearningItem;

import java.util.List;

public class HomeTopVideoBean extends BaseBean {
    public List<DailylearningItem> data;
}
