/*
 * Request to submit one chosen answer for a question within a video, with all three ids set by the
 * constructor.
 */
package cn.com.dorbedor.model;

/**
 * 提交 答案
 */
public class SubmitExerciseAnswerReq {

	public String videoId ;
	public String answerId ;
	public String questionId;
	public SubmitExerciseAnswerReq(String videoId, String answerId,
			String questionId) {
		super();
		this.videoId = videoId;
		this.answerId = answerId;
		this.questionId = questionId;
	}
	
}
