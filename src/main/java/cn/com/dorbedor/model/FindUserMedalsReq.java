/*
 * Request whose constructor stores the given user id in the field named id.
 */
package cn.com.dorbedor.model;

public class FindUserMedalsReq {

    public FindUserMedalsReq(String userid) {
        this.id = userid;
    }

    public String id;//用户ID

}
