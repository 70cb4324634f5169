/*
 * Serializable request for one audio's detail, naming the user and the audio, both by string ids.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * @describe - 音频详情 请求
 */
public class FindAudioDetailReq implements Serializable {

	private static final long serialVersionUID = -5021811293936203625L;
	public String userid;
	public String audioid;
	
	public FindAudioDetailReq(String userid, String audioid) {
		super();
		this.userid = userid;
		this.audioid = audioid;
	}

	
	
	
}
