/*
 * Response to an answer submission: the answer, a correctness flag, the exercise number, one medal
 * and a list of medals.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.MedalsInfo;

import java.util.List;

/**
 * 提交答案
 */
public class SubmitExerciseAnswerRes extends BaseBean {

	public String answer;
	public String isCorrect;//0 使用后台答案  1 使用web输入的答案
	public String exerciseNum;//题目编号
	public MedalsInfo medalInfo;
	public List<MedalsInfo> medals;
	
	
}
