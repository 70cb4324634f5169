package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName TopicCommentInfo
 */
public class TopicCommentInfo implements Serializable {

    //主题评论

    /**
     * commentId : 0f2cce2f-9c19-4020-8e8f-49d6c210d320
     * isadmin : 0
     * pid :
     * pcomment : null
     * articleid : 2690
     * videoid : 5064557107555932081
     * praisenum : 0
     * content : 暴打魔王魔啊啊超
     * subjectid :
     * isdel : 0
     * topicid : 1596
     * tag :
     * id : b24c6347-8a7a-4605-8bbb-43608a72dd50
     */

    public String tag;
    public int ispraise;  //是否点赞  -1 loading

    public String userphoto;
    public String username;
    public String userIsVIP;
    public String userid;
    /**
     * isadmin is a String, so compare it with "0" or "1", not as a number.
     */
    public String isadmin;  // 0:非管理员 1:管理员（老师）
    public String puserid;
    public String puserphoto;
    public String pusername;
    public String pid;   //父评论id
    /**
     * This field has the same type as its holder, so parent and child comments form a recursive
     * graph. Java serialization follows that graph in full.
     */
    public TopicCommentInfo pcomment;    //父评论对象
    public String articleid;
    public String audioid;
    public String videoid;
    public int praisenum;
    public String intime;
    public String content;
    public String topicid;
    public String subjectid;
    public String isdel;
    /**
     * id and commentId are separate fields; one is not filled from the other.
     */
    public String id;
    public String commentId;
    public String recommendtime;   //推荐时间
    public boolean nice; //是否被推荐
    public boolean top;   //是否置顶
    public int integralProLevel;  //评论者等级
    public String reward;   //打赏奶瓶

    //可以回复指定评论者,可以保存指定评论者信息
    public String tagUrl;
    /**
     * childCount is stored apart from childComment and is not computed from its size.
     */
    public int childCount; //二级评论总数
    public List<TopicCommentInfo> childComment;  //二级评论列表
}
