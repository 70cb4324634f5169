/*
 * Maps each group name to the class that fills that group's routes: moduleCommon, and service, the
 * group that holds the JSON provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulecommon implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("moduleCommon", ARouter$$Group$$moduleCommon.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
