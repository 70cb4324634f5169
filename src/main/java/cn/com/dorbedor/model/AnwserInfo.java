/*
 * Serializable question-and-answer entry, carried in ExerciseInfo's answer list.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AnwserInfo implements Serializable {
    public String isanswer;
    public String answer;
    public String answerid;
    public String question;
    public String questionid;
}
