/*
 * Request with resid, an integer restype, qID and content strings.
 */
package cn.com.dorbedor.model;

public class AddQAReq {
	
    public String resid;
    public int  restype;
    public String qID;
    public String content;
}
