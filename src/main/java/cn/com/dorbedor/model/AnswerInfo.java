/*
 * Serializable answer record with author details and praise counters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AnswerInfo implements Serializable {
    public String id; //答案id
    public String userid;
    public String content;
    public String photourl;
    public String username;
    public String intime;
    public int praisenum;
    public int ispraise;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AnswerInfo){
            return id.equals(((AnswerInfo) obj).id);
        }
        return false;
    }
}
