/*
 * Fills the moduleKeJu group with six routes, three activities and three fragments, none of them
 * with a parameter map. Each key is the mixed-case path, and the meta stores the lower-cased path
 * and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renrivex.modulekeju.main.FuBenActivity;
import com.renrivex.modulekeju.main.KeJuActivity;
import com.renrivex.modulekeju.main.KeJuFragment;
import com.renrivex.modulekeju.main.KjHealthTipFragment;
import com.renrivex.modulekeju.main.KjRuleDialogFragment;
import com.renrivex.modulekeju.main.PaiHangBangActivity;

import java.util.Map;

public class ARouter$$Group$$moduleKeJu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing -1 and Integer.MIN_VALUE fill RouteMeta's priority and extra slots, with the
    // same values in every entry here.
    atlas.put("/moduleKeJu/FuBenActivity", RouteMeta.build(RouteType.ACTIVITY, FuBenActivity.class, "/modulekeju/fubenactivity", "modulekeju", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleKeJu/KeJuActivity", RouteMeta.build(RouteType.ACTIVITY, KeJuActivity.class, "/modulekeju/kejuactivity", "modulekeju", null, -1, Integer.MIN_VALUE));
    // ARouter instantiates a fragment route on navigation instead of starting it, so the caller
    // gets the fragment back and must attach it.
    atlas.put("/moduleKeJu/KeJuFragment", RouteMeta.build(RouteType.FRAGMENT, KeJuFragment.class, "/modulekeju/kejufragment", "modulekeju", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleKeJu/KjHealthTipFragment", RouteMeta.build(RouteType.FRAGMENT, KjHealthTipFragment.class, "/modulekeju/kjhealthtipfragment", "modulekeju", null, -1, Integer.MIN_VALUE));
    // A dialog fragment is registered with the same FRAGMENT type as the plain fragments.
    atlas.put("/moduleKeJu/KjRuleDialogFragment", RouteMeta.build(RouteType.FRAGMENT, KjRuleDialogFragment.class, "/modulekeju/kjruledialogfragment", "modulekeju", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleKeJu/PaiHangBangActivity", RouteMeta.build(RouteType.ACTIVITY, PaiHangBangActivity.class, "/modulekeju/paihangbangactivity", "modulekeju", null, -1, Integer.MIN_VALUE));
  }
}
