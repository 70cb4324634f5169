/*
 * Response whose data wraps a list of PraiseInfo records in DataBean.
 */
package com.example.modulecommon.entity;

import java.util.List;

/**
 * @ClassName MovieRecordEntity
 */
public class MovieRecordEntity extends BaseNewBean {

    public DataBean data;

    public static class DataBean {
        public List<PraiseInfo> list;
    }
}
