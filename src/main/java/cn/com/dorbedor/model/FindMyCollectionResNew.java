/*
 * Response extending BaseNewBean whose data is a flat PraiseInfo list rather than a BasePage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindMyCollectionResNew extends BaseNewBean {

    public List<PraiseInfo>  data;
}
