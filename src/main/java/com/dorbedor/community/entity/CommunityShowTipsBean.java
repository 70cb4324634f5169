/*
 * Parsed getShowTips response whose data is one boolean, not an object.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseBean;

public class CommunityShowTipsBean extends BaseBean {

  public boolean data;
}
