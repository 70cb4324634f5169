/*
 * Comment entry with author, content, time and an optional nested Reply. Two entries count as
 * equal when their identifyid values match, and hashCode uses only that same field, so the two
 * stay consistent when entries are kept in hash-based collections.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class Iwcomms implements Serializable {

    private static final long serialVersionUID = 5753317197869640308L;
    public String content;// 评论内容
    public String username;//用户名
    public String userid;//用户id
    public String videoid;//课程id
    public String photourl;//用户头像地址
    public String intime;//发表时间
    public String identifyid;//标识id
    public int identifytype;
    public int usertype;
    public Reply reply;
    public String photoosskey;
    public boolean praised;

    public int praisenum;
    public String pcommentid;
    /**
     * Equality ignores every field except identifyid: two null ids are equal, and only objects
     * whose class is exactly Iwcomms qualify, so a subclass instance never equals an Iwcomms.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Iwcomms.class != obj.getClass())
            return false;
        Iwcomms other = (Iwcomms) obj;
        if (identifyid == null) {
            if (other.identifyid != null)
                return false;
        } else if (!identifyid.equals(other.identifyid))
            return false;
        return true;
    }

    /**
     * Hashes only identifyid, to match equals: the result is 31 + identifyid.hashCode(), or 31
     * when identifyid is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((identifyid == null) ? 0 : identifyid.hashCode());
        return result;
    }

    public Iwcomms(String content, String username, String userid,
                   String videoid, String photourl, String intime,
                   String identifyid, int identifytype, int usertype) {
        super();
        this.content = content;
        this.username = username;
        this.userid = userid;
        this.videoid = videoid;
        this.photourl = photourl;
        this.intime = intime;
        this.identifyid = identifyid;
        this.identifytype = identifytype;
        this.usertype = usertype;
    }

    public Iwcomms() {

    }

    /**
     * Static nested class, so a Reply needs no enclosing Iwcomms; it is Serializable too, which
     * Iwcomms requires because it holds a Reply field.
     */
    public static class Reply implements Serializable{
        private static final long serialVersionUID = 5538511687647485640L;
        public String username;//回复人
        public String content;//回复内容

        public Reply() {

        }

        @Override
        public String toString() {
            return "Reply [username=" + username + ", content=" + content + "]";
        }

        public Reply(String username, String content2) {
            this.username=username;
            this.content=content2;
        }

    }

}
