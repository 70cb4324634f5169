/*
 * Point records; each DataBean becomes one IntegralItemAdapter row, and integral may be positive,
 * zero or negative.
 */
package com.dorbedor.modulemy.bean;

import java.util.List;

public class IntegralDetailEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String description;
        public String createTime;
        public int integral;
        public int type;
    }
}
