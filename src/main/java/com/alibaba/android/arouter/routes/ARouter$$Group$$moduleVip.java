/*
 * Fills the moduleVip group with three fragment routes and one activity route; only CourseFragment
 * and the activity take a parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renrivex.modulevip.KJVipFragment;
import com.renrivex.modulevip.course.CourseFragment;
import com.renrivex.modulevip.member.MemberFragment;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleVip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // type uses the same code as ColumnFragment's type parameter in moduleMy.
    atlas.put("/moduleVip/CourseFragment", RouteMeta.build(RouteType.FRAGMENT, CourseFragment.class, "/modulevip/coursefragment", "modulevip", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleVip/KJVipFragment", RouteMeta.build(RouteType.FRAGMENT, KJVipFragment.class, "/modulevip/kjvipfragment", "modulevip", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleVip/MemberFragment", RouteMeta.build(RouteType.FRAGMENT, MemberFragment.class, "/modulevip/memberfragment", "modulevip", null, -1, Integer.MIN_VALUE));
    // The route named KJMemberActivity resolves to BuyStudyCenterActivity, so navigating to that
    // path opens that class; prePage is its only parameter.
    atlas.put("/moduleVip/KJMemberActivity", RouteMeta.build(RouteType.ACTIVITY, BuyStudyCenterActivity.class, "/modulevip/kjmemberactivity", "modulevip", new HashMap<String, Integer>() {{put("prePage", 8); }}, -1, Integer.MIN_VALUE));
  }
}
