/*
 * User info request body; the only constructor sets userid, iwuserid, listType and needHeader at
 * once, so no field has a default.
 */
package com.example.modulecommon.entity;

public class GetUserInfoBody {
    public String  userid;   // "用户id"
    public String  iwuserid;   // "iwuserid"
    public String  listType;   // "listType"
    public boolean  needHeader;   //  true

    public GetUserInfoBody(String userid, String iwuserid, String listType, boolean needHeader) {
        this.userid = userid;
        this.iwuserid = iwuserid;
        this.listType = listType;
        this.needHeader = needHeader;
    }
}
