/*
 * Request body for getNoReadMessages that adds a msgType field. The two-argument constructor
 * leaves msgType null.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseEntityBody;

public class NoReadMessageBody extends BaseEntityBody {

    public NoReadMessageBody(int page, int pageSize) {
        super(page, pageSize);
    }

    public NoReadMessageBody(int page, int pageSize, String msgType) {
        super(page, pageSize);
        this.msgType = msgType;
    }

    public String msgType;
}
