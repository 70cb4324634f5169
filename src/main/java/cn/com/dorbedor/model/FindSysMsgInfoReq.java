/*
 * Request carrying a single int id, which is set through the constructor.
 */
package cn.com.dorbedor.model;

public class FindSysMsgInfoReq{

    public FindSysMsgInfoReq( int id) {
        this.id = id;
    }

    public int id;

}
