/*
 * Serializable request for publishing a topic: subject id, title and an ordered list of SendMode
 * content blocks.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishTopicReq implements Serializable{

	public String subjectid;
	public String title;
	public ArrayList<SendMode> contents;
}
