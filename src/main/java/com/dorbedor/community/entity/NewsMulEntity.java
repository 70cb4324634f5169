/*
 * Wraps one message entry for a multi-type list adapter, which reads itemType through getItemType.
 * Left unset it stays 0, matching neither constant.
 */
package com.dorbedor.community.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsMulEntity implements MultiItemEntity{
  public static final int News_TYPE_ONE = 1;
  public static final int News_TYPE_TWO = 2;

  public int itemType;

  @Override
  public int getItemType() {
    return this.itemType;
  }

  public MessageEntity.MessageBean.DataBean messageBean;
}
