/*
 * Carries only a title on top of the shared BaseNewBean fields.
 */
package com.dorbedor.community.entity;

import com.example.modulecommon.entity.BaseNewBean;

public class CommunityHeadBean extends BaseNewBean{
  public String title;

}
