package com.example.modulecommon.entity;

public class PublishBaseRes extends BaseBean {

    public String obj;//返回勋章id、接受者userid，
    /**
     * medal stays null unless set, so check it before showing a popup.
     */
    public MedalsInfo medal;//勋章弹窗 1领取勋章弹窗 2等级提升弹窗
}
