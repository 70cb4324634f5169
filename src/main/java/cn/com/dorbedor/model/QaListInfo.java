/*
 * One question-and-answer row: the question text and id with its AnswerInfo.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class QaListInfo implements Serializable{

	public AnswerInfo answer;
	public String qcontent;
	/**
	 * 提问id
	 */
	public String qid;
}
