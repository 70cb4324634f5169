/*
 * Fills the moduleMy group with eighteen routes, eleven activities and seven fragments, keyed by
 * their mixed-case paths. Seven routes carry a parameter map that gives each name ARouter's type
 * code, and the other eleven pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorbedor.modulemy.BindAccountActivity;
import com.dorbedor.modulemy.BindPhoneDialogFragment;
import com.dorbedor.modulemy.CombineDialogFragment;
import com.dorbedor.modulemy.MyFragment;
import com.dorbedor.modulemy.ShareDorbeDorActivity;
import com.dorbedor.modulemy.integral.AllFriendAct;
import com.dorbedor.modulemy.integral.IntegralLevelAct;
import com.dorbedor.modulemy.integral.InviteFriendAct;
import com.dorbedor.modulemy.integral.KJExchangeMemberActivity;
import com.dorbedor.modulemy.integral.KJIntegralDetailActivity;
import com.dorbedor.modulemy.integral.KJIntegralTaskActivity;
import com.dorbedor.modulemy.integral.KJInviteActivity;
import com.dorbedor.modulemy.integral.RuleDialogFragment;
import com.dorbedor.modulemy.integral.ShareInviteFragment;
import com.dorbedor.modulemy.integral.SignInActivity;
import com.dorbedor.modulemy.integral.SignInDialogFragment;
import com.dorbedor.modulemy.main.MySubscribeActivity;
import com.dorbedor.modulemy.main.column.ColumnFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * loadInto only puts entries, so any key already in the map is overwritten by these.
 */
public class ARouter$$Group$$moduleMy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes with no parameters pass null for the map; the trailing -1 and Integer.MIN_VALUE fill
    // the priority and extra slots throughout.
    atlas.put("/moduleMy/AllFriendAct", RouteMeta.build(RouteType.ACTIVITY, AllFriendAct.class, "/modulemy/allfriendact", "modulemy", null, -1, Integer.MIN_VALUE));
    // All five names share one type code, so avatar and nickName are recorded as the same kind of
    // value as bind_type.
    atlas.put("/moduleMy/BindAccountActivity", RouteMeta.build(RouteType.ACTIVITY, BindAccountActivity.class, "/modulemy/bindaccountactivity", "modulemy", new HashMap<String, Integer>() {{put("bind_type", 8); put("wx_id", 8); put("phoneNum", 8); put("avatar", 8); put("nickName", 8); }}, -1, Integer.MIN_VALUE));
    // Six parameters over three codes: img_url and url share one, showDuring has its own, and
    // width, high and gravity share another.
    atlas.put("/moduleMy/BindPhoneDialogFragment", RouteMeta.build(RouteType.FRAGMENT, BindPhoneDialogFragment.class, "/modulemy/bindphonedialogfragment", "modulemy", new HashMap<String, Integer>() {{put("img_url", 8); put("url", 8); put("showDuring", 4); put("width", 3); put("high", 3); put("gravity", 3); }}, -1, Integer.MIN_VALUE));
    // ColumnFragment takes a single type parameter; the same name appears on SignInDialogFragment
    // with a different code.
    atlas.put("/moduleMy/ColumnFragment", RouteMeta.build(RouteType.FRAGMENT, ColumnFragment.class, "/modulemy/columnfragment", "modulemy", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    // errorCode and errorMsg carry different codes, matching the width code and the img_url code
    // above.
    atlas.put("/moduleMy/CombineDialogFragment", RouteMeta.build(RouteType.FRAGMENT, CombineDialogFragment.class, "/modulemy/combinedialogfragment", "modulemy", new HashMap<String, Integer>() {{put("errorCode", 3); put("errorMsg", 8); }}, -1, Integer.MIN_VALUE));
    // From here through MySubscribeActivity, none of the routes declares parameters.
    atlas.put("/moduleMy/IntegralLevelAct", RouteMeta.build(RouteType.ACTIVITY, IntegralLevelAct.class, "/modulemy/integrallevelact", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/InviteFriendAct", RouteMeta.build(RouteType.ACTIVITY, InviteFriendAct.class, "/modulemy/invitefriendact", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/KJExchangeMemberActivity", RouteMeta.build(RouteType.ACTIVITY, KJExchangeMemberActivity.class, "/modulemy/kjexchangememberactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/KJIntegralDetailActivity", RouteMeta.build(RouteType.ACTIVITY, KJIntegralDetailActivity.class, "/modulemy/kjintegraldetailactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/KJIntegralTaskActivity", RouteMeta.build(RouteType.ACTIVITY, KJIntegralTaskActivity.class, "/modulemy/kjintegraltaskactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/KJInviteActivity", RouteMeta.build(RouteType.ACTIVITY, KJInviteActivity.class, "/modulemy/kjinviteactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    // MyFragment is a fragment route, so navigating to it hands back an instance instead of
    // starting a screen.
    atlas.put("/moduleMy/MyFragment", RouteMeta.build(RouteType.FRAGMENT, MyFragment.class, "/modulemy/myfragment", "modulemy", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/MySubscribeActivity", RouteMeta.build(RouteType.ACTIVITY, MySubscribeActivity.class, "/modulemy/mysubscribeactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    // RuleDialogFragment is given a single rule parameter.
    atlas.put("/moduleMy/RuleDialogFragment", RouteMeta.build(RouteType.FRAGMENT, RuleDialogFragment.class, "/modulemy/ruledialogfragment", "modulemy", new HashMap<String, Integer>() {{put("rule", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/ShareDorbeDorActivity", RouteMeta.build(RouteType.ACTIVITY, ShareDorbeDorActivity.class, "/modulemy/sharedorbedoractivity", "modulemy", null, -1, Integer.MIN_VALUE));
    // shareUrl has the same code as the other URL-like names in this group, img_url and url.
    atlas.put("/moduleMy/ShareInviteFragment", RouteMeta.build(RouteType.FRAGMENT, ShareInviteFragment.class, "/modulemy/shareinvitefragment", "modulemy", new HashMap<String, Integer>() {{put("shareUrl", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleMy/SignInActivity", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/modulemy/signinactivity", "modulemy", null, -1, Integer.MIN_VALUE));
    // integralNum and type differ in code, so the two are recorded as different kinds of value.
    atlas.put("/moduleMy/SignInDialogFragment", RouteMeta.build(RouteType.FRAGMENT, SignInDialogFragment.class, "/modulemy/signindialogfragment", "modulemy", new HashMap<String, Integer>() {{put("integralNum", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
