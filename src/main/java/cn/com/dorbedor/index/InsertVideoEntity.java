/*
 * Response bean carrying a single daily learning item in its data field.
 */
package cn.com.dorbedor.index;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.DailylearningItem;

public class InsertVideoEntity extends BaseBean {
    public DailylearningItem data;
}
