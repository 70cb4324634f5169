/*
 * Message list entry with sender name, content, time, avatar data, an imsgtype code and an unread
 * count, along with targetuid and the isSystem flag.
 */
package cn.com.dorbedor.model;

public class Msgs {
    public String content;//内容
    public String username;//用户名
    public String intime;//时间
    public String relationid;
    public String osskey;
    public String photourl;
    public int imsgtype;
    public int unreadnum;

    //confcancle取消演唱会改变状态(imsgtype=303)，confuntil演唱会会开场提醒(imsgtype=304)，addfamilyagree同意入群（imsgtype:110）,addfamilyrefuse拒绝入群(imsgtype:111),cancleauthority系统通知去除管理员（imsgtype：112）；conffollow系统同意推荐的播主建群通知（imsgtype：102）
    public String targetuid;
    /**
     * Plain boolean, so it stays false unless set.
     */
    public boolean isSystem;

    /**
     * Prints all ten fields in declaration order, including targetuid and isSystem.
     */
    @Override
    public String toString() {
        return "Msgs [content=" + content + ", username=" + username + ", intime=" + intime
                + ", relationid=" + relationid + ", osskey=" + osskey + ", photourl=" + photourl
                + ", imsgtype=" + imsgtype + ", unreadnum=" + unreadnum + ", targetuid="
                + targetuid + ", isSystem=" + isSystem + "]";
    }


}
