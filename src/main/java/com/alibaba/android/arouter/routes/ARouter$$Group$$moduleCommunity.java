/*
 * Registers the moduleCommunity group's four routes, two fragments and two activities, into the
 * caller's map, each with group modulecommunity, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorbedor.community.history.HistoryListActivity;
import com.dorbedor.community.index.CommunityNewFragment;
import com.dorbedor.community.message.MessageListActivity;
import com.dorbedor.community.message.news.NewsFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleCommunity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCommunity/CommunityNewFragment", RouteMeta.build(RouteType.FRAGMENT, CommunityNewFragment.class, "/modulecommunity/communitynewfragment", "modulecommunity", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommunity/HistoryListActivity", RouteMeta.build(RouteType.ACTIVITY, HistoryListActivity.class, "/modulecommunity/historylistactivity", "modulecommunity", null, -1, Integer.MIN_VALUE));
    // type is declared with code 8 here, while the type parameter on
    // /moduleCircle/UserFollowActivity uses 3. The same parameter name therefore carries different
    // value types on different routes.
    atlas.put("/moduleCommunity/MessageListActivity", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/modulecommunity/messagelistactivity", "modulecommunity", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCommunity/NewsFragment", RouteMeta.build(RouteType.FRAGMENT, NewsFragment.class, "/modulecommunity/newsfragment", "modulecommunity", null, -1, Integer.MIN_VALUE));
  }
}
