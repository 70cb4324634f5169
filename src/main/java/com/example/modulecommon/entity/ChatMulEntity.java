/*
 * List item for a multi-type adapter: getItemType returns itemType, for which the values 1 to 4
 * are declared as CHAT_TYPE constants. The item carries praiseInfo and columnEntity fields.
 */
package com.example.modulecommon.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 专栏
 *
 */

public class ChatMulEntity implements MultiItemEntity {

    public PraiseInfo praiseInfo;
    public ColumnEntity columnEntity;
    public int itemType;
    public static final int CHAT_TYPE_ONE = 1;
    public static final int CHAT_TYPE_TWO = 2;
    public static final int CHAT_TYPE_THREE = 3;
    public static final int CHAT_TYPE_FOUR = 4;




    @Override
    public int getItemType() {
        return itemType;
    }
}
