/*
 * Answer-check response: BaseNewBean status plus the right answer's index, the result and the
 * explanation.
 */
package com.example.modulecommon.entity;

public class AnswerBean extends BaseNewBean{

    public AnswerData data;

    public static class AnswerData{

        public Integer rightId;//正确答案的索引
        public boolean result;//是否正确
        public String answer;//解析

    }

}
