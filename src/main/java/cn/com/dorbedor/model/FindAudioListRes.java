/*
 * Response with a list of audio details and whether more exist.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class FindAudioListRes extends BaseRes{
	
	public List<AudioDetailInfo> list;
	public boolean hasmore;
}
