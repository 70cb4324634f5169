/*
 * Paged request body for subscriptions; the two-argument constructor leaves rtype null, the
 * three-argument one sets it.
 */
package com.dorbedor.modulemy.bean;

import com.example.modulecommon.entity.BaseOldBody;

public class SubscribeBody extends BaseOldBody {

    public SubscribeBody(int page, int pageSize) {
        super(page, pageSize);
    }

    public SubscribeBody(int page, int pageSize, String rtype) {
        super(page, pageSize);
        this.rtype = rtype;
    }

    public String rtype;
}
