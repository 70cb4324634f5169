package com.example.modulecommon.entity;

public class BaseShareInfo {
    /**
     * type is a String of digits such as "2", and img is required when type is "2".
     */
    public String title; /**标题  必传*/
    public String icontype;/**分享平台，none、所有平台、pyq、weixin、qq、qzone、weibo、facebook、youtube、twitter */
    public String type; /**分享类型：1:网页分享、2：图片分享、3：微信小程序分享、4：音频分享*/
    public String img; /**图片链接，支持网络链接和base64；type为2 图片分享时必传**/
    public String pgac;/**注册与埋点相同，必传*/
    public String desc; /**描述  必传*/
    public String id;//唯一标识
    public String href;//跳转链接
}
