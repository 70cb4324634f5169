/*
 * List item for a multi-type adapter from the BaseRecyclerViewAdapterHelper library: getItemType
 * returns type, which the adapter uses to pick how the item is shown, and the other fields hold
 * that item's content.
 */
package com.example.modulecommon.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class VideoDetailEntity implements MultiItemEntity {


    public static final int VD_TYPE_ONE = 1;
    public static final int VD_TYPE_TWO = 2;
    public static final int VD_TYPE_THREE = 3;
    public static final int VD_TYPE_FOUR = 4;
    public static final int VD_TYPE_FIVE = 5;

    /**
     * Negative counterparts of the five types above, running -1 to -5, so they stay distinct item
     * types.
     */
    public static final int VD_TYPE_ONE_OLD = -1;
    public static final int VD_TYPE_TWO_OLD = -2;
    public static final int VD_TYPE_THREE_OLD = -3;
    public static final int VD_TYPE_FOUR_OLD = -4;
    public static final int VD_TYPE_FIVE_OLD = -5;

    public ColumnEntity columnInfo;
    public PraiseInfo praiseInfo;
    public TopicBean topicBean;
    public List<QuestionBean.QuestionItem> questionItems;
    public TopicCommentInfo commentInfo;
    public List<PraiseInfo> albumVideos;
    public int title_type = 0;
    /**
     * Starts at 0, which matches none of the constants above.
     */
    public int type;
    public String tips;

    @Override
    public int getItemType() {
        return type;
    }
}
