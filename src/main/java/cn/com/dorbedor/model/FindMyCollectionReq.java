/*
 * Request extending BaseReq with one extra restype string; the constructor only delegates to
 * super().
 */
package cn.com.dorbedor.model;

public class FindMyCollectionReq extends BaseReq {

    public FindMyCollectionReq() {
        super();
    }

    public String restype;


}
