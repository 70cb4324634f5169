package com.example.modulecommon.entity;

/**
 * @ClassName SyPhoneBean
 */
public class SyPhoneBean {

    /**
     * accessToken :
     * telecom : 0
     * appId :
     * sign :
     * timestamp : yyyyMMddhhmmss
     * version : 1.0
     * device :
     * randoms : 15位随机数
     */

    public String accessToken;
    public String telecom;
    public String appId;
    public String sign;
    /**
     * timestamp, version and randoms are plain Strings; the formats in the header are not enforced
     * here.
     */
    public String timestamp;
    public String version;
    public String device;
    public String randoms;
}
