/*
 * Paged list of columns: page carries the current page number, page size, total item and page
 * counts, and the ColumnInfo records in result, each with ids, name, owner, profile, time and
 * logo.
 */
package com.dorbedor.modulemy.bean;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

/**
 *    desc   : 专栏Entity
 */

public class ColumnEntity extends BaseBean {

    public PageBean page;

    public static class PageBean {

        private static final long serialVersionUID = 514820707045797258L;

        public int currentpagenum;
        public int pagesize;
        public int totalcount;
        public int totalpagecount;
        public List<ColumnInfo> result;

        public static class ColumnInfo {

            public String id;
            public String columnName;
            public String userid;
            public String profile;
            public String intime;
            public String columnLogo;
            public String columnId;
            /**
             * Starts true for every new instance unless the data source sets it otherwise.
             */
            public boolean isOpen = true;
        }
    }
}
