/*
 * Registers the single modulejianwen route, mapping its path to JianWenActivity as an activity
 * with no parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorbedor.jianwen.index.JianWenActivity;

import java.util.Map;

public class ARouter$$Group$$modulejianwen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed case, while the stored path is lower-case.
    atlas.put("/modulejianwen/JianWenActivity", RouteMeta.build(RouteType.ACTIVITY, JianWenActivity.class, "/modulejianwen/jianwenactivity", "modulejianwen", null, -1, Integer.MIN_VALUE));
  }
}
