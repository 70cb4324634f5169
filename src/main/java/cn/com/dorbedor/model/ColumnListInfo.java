/*
 * Column list entry with column details plus id, userid and intime strings.
 */
package cn.com.dorbedor.model;

public class ColumnListInfo {

    public String columnId; // 栏目ID
    public String columnName; //栏目名称
    public String columnLogo; //栏目logo
    public String profile; //栏目简介
    public String id;
    public String userid;
    public String intime;

}
