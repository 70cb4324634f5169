/*
 * Label record with public fields only; type is an int and isdel is a string.
 */
package cn.com.dorbedor.model;

/**
 * 课程标签
 */
public class LabelInfo {

    public String intime;
    public String updateTime;
    public String isdel;
    public int type;
    public String userid;
    public String id;
    public String labelName;

}
