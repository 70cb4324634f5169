/*
 * Response bean adding a single MedalsInfo payload, obj, to BaseBean's fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.MedalsInfo;

public class MedalsRes extends BaseBean {

    public MedalsInfo obj;
}
