package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

/**
 * 课程
 */
public class MasterInfo {
    public String masterAchievement;//课程简介
    public String masterHobby;//课程爱好
    public String updateTime;//更新时间
    public String masterIntroduction;//课程介绍
    /**
     * Counts and positions such as num and px are held as strings, so parse them before comparing
     * or sorting.
     */
    public String num;//学习人数
    public String id;//课程ID
    public String masterHeadPhotoUrl;//老师头像
    public String masterName;
    public String isdel;//是否删除
    public String intime;//创建时间
    public String px;//位置
    public String masterPhotoUrl;//课程图片

    public ShareInfo shareInfo;//分享

}
