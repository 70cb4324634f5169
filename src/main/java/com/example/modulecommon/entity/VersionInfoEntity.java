/*
 * Version-check response extending BaseNewBean whose nested DataBean holds two update flags, the
 * update log and URL, and the version number.
 */
package com.example.modulecommon.entity;

public class VersionInfoEntity extends BaseNewBean {
    public DataBean data;

    public static class DataBean {
        public boolean mustUpdate;
        public boolean update;
        public String updateLog;
        public String updateUrl;
        public String versionNo;
    }
}
