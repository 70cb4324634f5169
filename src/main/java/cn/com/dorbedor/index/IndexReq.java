/*
 * Request body for the recommended-videos call, adding flashNum and rid to BaseReq.
 */
package cn.com.dorbedor.index;

import cn.com.dorbedor.model.BaseReq;

public class IndexReq extends BaseReq {
    public int flashNum;
    public String rid;

}
