/*
 * Medal entry with name, image, descriptions, id, status and share image.
 */
package cn.com.dorbedor.model;

public class MedalsInfo {
    public String medalname;
    /**
     * 1:以获取 0:未获取
     */
    public int status;
    public String medalimg;
    public String halfdesc;
	public String medalid;
	public String status_words;
	public String shareimg;
	public String medaldesc;
}
