/*
 * Response bean holding a list of FollowsRecommendInfo user records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FollowsRecommendRes extends BaseBean {
    public List<FollowsRecommendInfo> datas;
}
