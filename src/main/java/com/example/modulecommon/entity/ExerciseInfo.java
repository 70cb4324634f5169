/*
 * An exercise with its question text, its score and its list of AnwserInfo answers.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.List;

public class ExerciseInfo implements Serializable {

    public String question;//问题
    public String score;//分数
    public List<AnwserInfo> anwsers;//回答
}
