/*
 * Request carrying a single id set through the constructor; unlike FindSysMsgInfoReq, the id here
 * is a String.
 */
package cn.com.dorbedor.model;

public class FindSysMsgReq{

    public FindSysMsgReq(String id) {
        this.id = id;
    }

    public String id;

}
