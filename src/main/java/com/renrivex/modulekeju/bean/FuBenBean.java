/*
 * Response shape for one page of side stages: data carries the paging counts and, in its own data
 * list, the stage records that FuBenAdapter draws.
 */
package com.renrivex.modulekeju.bean;

import java.util.List;

public class FuBenBean {

    public Data data;

    public static class Data {

        public int totalCount;
        public int pageSize;
        public int totalPage;
        public List<FuBenData> data;
    }

    public static class FuBenData {

        public int id;
        public String title;
        public String indexTitle;
        public String url;
        public int star;
        public int testSort;
        public int state;
        public boolean unlock;
    }
}
