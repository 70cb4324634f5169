/*
 * Response bean whose datas is a flat MedalsInfo list, unlike the nested list in
 * FindUserMedalsRes_in.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.MedalsInfo;

import java.util.List;

public class FindUserMedalsRes_out extends BaseBean {


    public List<MedalsInfo> datas;
}
