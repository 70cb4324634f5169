/*
 * Video entry for collect and attention lists; its counts are strings.
 */
package cn.com.dorbedor.model;

public class CollectAndAttentionVideoInfo {

    public String videoid;
    public String title;
    public String photov;
    public String playnum;
    public String id;
    public String praisenum;

}
