/*
 * Serializable exercise holding a question, score and its answer entries.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class ExerciseInfo implements Serializable {
    public List<AnwserInfo> anwsers;
    public String question;
    public String score;
}
