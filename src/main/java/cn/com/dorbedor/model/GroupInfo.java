/*
 * Group record whose member counts, flags and price are all Strings, so comparing attnum with
 * atttotal requires parsing both first. Only endTime is numeric, as a long. attusers holds photo
 * strings in a concrete ArrayList.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

import java.util.ArrayList;

public class GroupInfo {
    public String id;
    public String albumid;
    public String videoimg;
    public String videourl;
    public String profile;
    public String profileurl;
    public String title;
    public String term;
    public String groupid;
    //当前人数
    public String attnum;
    //总人数
    public String atttotal;
    //是否已关注
    public String isatt;
    //是否是免费用户
    public String isolduser;
    //是否参加过免费
    public String actolduser;
    //价格
    public String price;
    public ShareInfo shareInfo;
    public long endTime;
    public ArrayList<String> attusers;//成员照片
}
