/*
 * Response bean with VipSpesInfo lists for specs and benefits plus a discountInfo string.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.ArrayList;

public class FindVipSpes extends BaseBean {

    public ArrayList<VipSpesInfo> specs;
    public ArrayList<VipSpesInfo> benefits;
    public String discountInfo;
}
