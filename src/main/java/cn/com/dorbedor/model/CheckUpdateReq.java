package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 检查更新请求实体类
 */
public class CheckUpdateReq implements Serializable {

    /**
     * 友盟渠道标识
     */
    public String umengChannel;

}
