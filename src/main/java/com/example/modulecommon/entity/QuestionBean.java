/*
 * Extends BaseNewBean with a list of question items, each holding its text, answer, option list
 * and nullable Integer option fields.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName QuestionBean
 */
public class QuestionBean extends BaseNewBean{


    public List<QuestionItem> data;

    public static class QuestionItem implements Serializable {

        /**
         * The only constructor sets title and answer; id stays 0, option stays null and isAnswered
         * stays false until assigned.
         */
        public QuestionItem(String title, String answer) {
            this.title = title;
            this.answer = answer;
        }
        public String title;
        public int id;
        public String answer;
        public String targetId;
        public boolean isAnswered = false;
        /**
         * Integer rather than int, so null can mean no value, distinct from 0.
         */
        public Integer resultOption;
        public Integer userOption;
        public List<OptionBean> option;


        public static class OptionBean implements Serializable {


            /**
             * id : 1
             * optional : A. 200mg-600mg
             */


            public Integer id;
            public String optional;
             public boolean result;

        }


    }
}
