/*
 * Registers the moduleCommon group's 11 routes into the caller's map. Nine are fragments from the
 * dialog package that declare no parameters, and two are activities that declare injectable
 * extras. Every RouteMeta here uses group modulecommon, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.modulecommon.dialog.CommonDialogFragment;
import com.example.modulecommon.dialog.DtDoneDialogFragment;
import com.example.modulecommon.dialog.ImgDialogFragment;
import com.example.modulecommon.dialog.PayDialogFragment;
import com.example.modulecommon.dialog.PayResultDialogFragment;
import com.example.modulecommon.dialog.PrivacyRuleDialogFragment;
import com.example.modulecommon.dialog.ShareMinAppDialogFragment;
import com.example.modulecommon.dialog.SharePostFragment;
import com.example.modulecommon.dialog.UnagreeConfrimDialogFragment;
import com.example.modulecommon.router.UmPushUriActivity;
import com.example.modulecommon.um.UmShareActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleCommon implements IRouteGroup {
  /**
   * Only inserts into atlas and never reads it, so any entries already under these keys are
   * replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCommon/CommonDialogFragment", RouteMeta.build(RouteType.FRAGMENT, CommonDialogFragment.class, "/modulecommon/commondialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/DtDoneDialogFragment", RouteMeta.build(RouteType.FRAGMENT, DtDoneDialogFragment.class, "/modulecommon/dtdonedialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/ImgDialogFragment", RouteMeta.build(RouteType.FRAGMENT, ImgDialogFragment.class, "/modulecommon/imgdialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/PayDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PayDialogFragment.class, "/modulecommon/paydialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/PayResultDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PayResultDialogFragment.class, "/modulecommon/payresultdialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/PrivacyRuleDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PrivacyRuleDialogFragment.class, "/modulecommon/privacyruledialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/ShareMinAppDialogFragment", RouteMeta.build(RouteType.FRAGMENT, ShareMinAppDialogFragment.class, "/modulecommon/shareminappdialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    // Has the same simple name as the SharePostFragment in moduleCircle but is a different class
    // from the dialog package. The keys differ by their group prefix, so both routes stay
    // reachable.
    atlas.put("/moduleCommon/SharePostFragment", RouteMeta.build(RouteType.FRAGMENT, SharePostFragment.class, "/modulecommon/sharepostfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
    // from_splash appears with code 0 here and on /app/WebActivity, so both routes declare that
    // extra with the same type.
    atlas.put("/moduleCommon/UmPushUriActivity", RouteMeta.build(RouteType.ACTIVITY, UmPushUriActivity.class, "/modulecommon/umpushuriactivity", "modulecommon", new HashMap<String, Integer>() {{put("from_splash", 0); put("uriStr", 8); }}, -1, Integer.MIN_VALUE));
    // Declares seventeen extras. share_media and share_media_list share code 9, shareBody alone
    // uses 11, and share_media_str is declared separately under code 8. A caller must put each
    // value under its own name with its declared type.
    atlas.put("/moduleCommon/UmShareActivity", RouteMeta.build(RouteType.ACTIVITY, UmShareActivity.class, "/modulecommon/umshareactivity", "modulecommon", new HashMap<String, Integer>() {{put("shareCode", 0); put("shareBoardLayout", 3); put("share_media", 9); put("share_media_group", 3); put("thumb", 8); put("share_media_list", 9); put("shareImage", 3); put("shareBody", 11); put("isShoucang", 0); put("shareType", 3); put("routePath", 8); put("shareImageUrl", 8); put("isDianzan", 0); put("shareTitle", 8); put("share_media_str", 8); put("shareDes", 8); put("shareUrl", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommon/UnagreeConfrimDialogFragment", RouteMeta.build(RouteType.FRAGMENT, UnagreeConfrimDialogFragment.class, "/modulecommon/unagreeconfrimdialogfragment", "modulecommon", null, -1, Integer.MIN_VALUE));
  }
}
