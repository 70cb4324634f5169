/*
 * Holds one content block of a topic detail; type tells which kind it is, and the words or photo
 * fields carry the matching content. Instances sit in TopicDetaiInfo's contents list and are read
 * through plain getters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 话题详情 表
 *
 */
public class TopicDetaiContent implements Serializable {
    public String id;
    public String photo;// 没有是null,有的话是地址，组图取第一个
    /**
     * Height and width are primitive ints; their Integer setters store 0 for null, so a missing
     * size reads as 0.
     */
    public int photoh;
    public int photow;
    public String sortindex;
    public String topicid;
    public int type;// 0:文字 1：照片 2:金线金句
    public String words;
    public String wordscount;
    /**
     * These bounds have no accessors, so they stay null until something assigns the public fields.
     */
    public Integer startindex;// 段落字头加粗开始
    public Integer endindex;// 段落字头加粗结束

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPhotoh() {
        return photoh;
    }

    public int getPhotow() {
        return photow;
    }

    public String getSortindex() {
        return sortindex;
    }

    public String getTopicid() {
        return topicid;
    }

    public int getType() {
        return type;
    }

    public String getWords() {
        return words;
    }

    public String getWordscount() {
        return wordscount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoh(Integer photoh) {
        this.photoh = photoh == null ? 0 : photoh;
    }

    public void setPhotow(Integer photow) {
        this.photow = photow == null ? 0 : photow;
    }

    public void setSortindex(String sortindex) {
        this.sortindex = sortindex;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    /**
     * There is no null check here: the Integer is unboxed into the int field, so a null argument
     * throws NullPointerException.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setWordscount(String wordscount) {
        this.wordscount = wordscount;
    }

}
