/*
 * Response bean whose datas is a list of lists, grouping the MedalsInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.MedalsInfo;

import java.util.List;

public class FindUserMedalsRes_in extends BaseBean {

    public List<List<MedalsInfo>> datas;
}
