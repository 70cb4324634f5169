/*
 * Response for the points-task screen: data holds the user's point total, a mall link, and daily
 * and new-user task lists, each TaskBean carrying completion, counts, points and a type code.
 */
package com.dorbedor.modulemy.bean;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class BackIntegralEntity extends BaseNewBean {

    public DataBean data;


    public static class DataBean {

        public int userIntegral;
        public String mallUrl;
        public List<TaskBean> dailyTask;
        public List<TaskBean> newUserTask;

    }

    public static class TaskBean {

        public boolean complete;
        public int fullCount;
        public int integral;
        public int totalIntegral;
        public int type;
        public int userCount;
    }
}
