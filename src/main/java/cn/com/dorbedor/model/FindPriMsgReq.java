/*
 * Request naming a sender and a receiver plus sort and paging values. The constructor fills all
 * five fields in this order: sender, receiver, orderBy, page number and page size.
 */
package cn.com.dorbedor.model;

public class FindPriMsgReq {

    public FindPriMsgReq(String senderid, String receiverid, String orderBy, int pagenum, int pagesize) {
        this.senderid = senderid;
        this.receiverid = receiverid;
        this.orderBy = orderBy;
        this.pagenum = pagenum;
        this.pagesize = pagesize;
    }

    public String senderid;// 发送者ID，用户ID
    public String receiverid;// 接收者ID
    public String orderBy;
    public int pagenum;// 第几页
    public int pagesize;// 每页显示多少条
}
