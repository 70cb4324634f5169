/*
 * Fills the moduleLogin group with six activity routes. Three of them carry a parameter map that
 * names their parameters, each with ARouter's type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorbedor.login.LoginHelper;
import com.dorbedor.login.main.BindPhoneActivity;
import com.dorbedor.login.main.FindPwdActivity;
import com.dorbedor.login.main.NewLoginActivity;
import com.dorbedor.login.main.PwdLoginActivity;
import com.dorbedor.login.main.YzmActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each double-brace map is a new anonymous HashMap subclass built on every loadInto call;
    // avatar, nickName and identifier share one type code, and origin has another.
    atlas.put("/moduleLogin/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/modulelogin/bindphoneactivity", "modulelogin", new HashMap<String, Integer>() {{put("avatar", 8); put("nickName", 8); put("identifier", 8); put("origin", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleLogin/FindPwdActivity", RouteMeta.build(RouteType.ACTIVITY, FindPwdActivity.class, "/modulelogin/findpwdactivity", "modulelogin", null, -1, Integer.MIN_VALUE));
    // LoginHelper is registered with the ACTIVITY type, like the screens around it.
    atlas.put("/moduleLogin/LoginHelper", RouteMeta.build(RouteType.ACTIVITY, LoginHelper.class, "/modulelogin/loginhelper", "modulelogin", new HashMap<String, Integer>() {{put("login_type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleLogin/NewLoginActivity", RouteMeta.build(RouteType.ACTIVITY, NewLoginActivity.class, "/modulelogin/newloginactivity", "modulelogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleLogin/PwdLoginActivity", RouteMeta.build(RouteType.ACTIVITY, PwdLoginActivity.class, "/modulelogin/pwdloginactivity", "modulelogin", null, -1, Integer.MIN_VALUE));
    // phone_num and msg_id carry different type codes, so they are recorded as different kinds of
    // value.
    atlas.put("/moduleLogin/YzmActivity", RouteMeta.build(RouteType.ACTIVITY, YzmActivity.class, "/modulelogin/yzmactivity", "modulelogin", new HashMap<String, Integer>() {{put("phone_num", 8); put("msg_id", 3); }}, -1, Integer.MIN_VALUE));
  }
}
