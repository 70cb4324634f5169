/*
 * Request body for album lists: paging goes to BaseOldBody, plus type and order fields.
 */
package com.renrivex.modulevip.bean;

import com.example.modulecommon.entity.BaseOldBody;

public class VipEntityBody extends BaseOldBody {

    public int type;
    public String order;

    public VipEntityBody(int start, int limit) {
        super(start,limit);
    }

}
