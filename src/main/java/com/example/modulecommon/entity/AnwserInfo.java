package com.example.modulecommon.entity;

import java.io.Serializable;

public class AnwserInfo implements Serializable {

    public String question;//问题
    public String questionid;//问题id
    public String answer;//回答
    public String answerid;//回答id
    /**
     * A String, so compare it with "1" rather than an int.
     */
    public String isanswer;//是否是选中的答案  1是，0否
}
