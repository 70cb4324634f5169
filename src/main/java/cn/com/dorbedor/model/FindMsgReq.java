/*
 * Request carrying only a user id, which is set through its sole constructor.
 */
package cn.com.dorbedor.model;

public class FindMsgReq {

    public FindMsgReq(String userid) {
        this.userid = userid;
    }

    public String userid;// 用户ID

}
