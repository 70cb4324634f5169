/*
 * Registers the moduleImmersion group's single route, whose path key maps to
 * ImmersionVideoActivity as an activity with no parameter map. The stored path and group are
 * lower-case, while the key keeps its mixed case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renrivex.moduleimmersion.ImmersionVideoActivity;

import java.util.Map;

public class ARouter$$Group$$moduleImmersion implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleImmersion/ImmersionVideoActivity", RouteMeta.build(RouteType.ACTIVITY, ImmersionVideoActivity.class, "/moduleimmersion/immersionvideoactivity", "moduleimmersion", null, -1, Integer.MIN_VALUE));
  }
}
