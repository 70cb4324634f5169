/*
 * Invite and task response: data holds the point total, mall and question links, and daily and
 * new-user TaskBean lists with the same fields as BackIntegralEntity's tasks. NewUserTaskBean has
 * no fields.
 */
package com.dorbedor.modulemy.bean;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class InviteEntity extends BaseNewBean {

    public DataBean data;

    public static class DataBean {

        public String mallUrl;
        public List<TaskBean> newUserTask;
        public String questionUrl;
        public int userIntegral;
        public List<TaskBean> dailyTask;

    }

    public static class NewUserTaskBean {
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
