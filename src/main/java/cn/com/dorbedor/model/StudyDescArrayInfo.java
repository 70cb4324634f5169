/*
 * Serializable pair of a description and an image for a study item.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class StudyDescArrayInfo implements Serializable {
	public String desc;
	public String img;
}
