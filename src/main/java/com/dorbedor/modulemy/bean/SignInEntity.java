/*
 * Sign-in response: data gives a day count and one SignInBean per day, saying whether it can be
 * signed, whether it is done, and its points as text.
 */
package com.dorbedor.modulemy.bean;

import com.example.modulecommon.entity.BaseNewBean;

import java.util.List;

public class SignInEntity extends BaseNewBean {

    public DataBean data;

    public static class DataBean {

        public int day;
        public List<SignInBean> list;

    }

    public static class SignInBean {

        public boolean canSign;
        /**
         * 每个任务是否完成
         */
        public boolean complete;
        public int day;
        public String integral;
    }
}
