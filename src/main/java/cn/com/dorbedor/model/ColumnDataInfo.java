/*
 * Column record pairing column identity, images, profile and subscription flag with a list of
 * daily items.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.DailylearningItem;

import java.util.ArrayList;

public class ColumnDataInfo {

    public String columimg; //栏目背景logo
    public String columnid; //专栏id
    public String columnname; //专栏名称
    public String cover; //封面图
    public int isSubscription; //是否关注
    public String profile; //介绍
    public ArrayList<DailylearningItem> videos; //每日一练数据

}
