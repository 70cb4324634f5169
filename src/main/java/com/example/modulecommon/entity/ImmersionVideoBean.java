/*
 * Response whose data field holds a list of DailylearningItem entries.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class ImmersionVideoBean extends BaseNewBean {

    public List<DailylearningItem> data;
}
