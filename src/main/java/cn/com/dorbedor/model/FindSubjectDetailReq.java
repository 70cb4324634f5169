/*
 * Request extending BaseReq with a subjectid string and an int type.
 */
package cn.com.dorbedor.model;

public class FindSubjectDetailReq extends BaseReq {
    public String subjectid;
    public int type;
}
