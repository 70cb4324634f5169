/*
 * Registers the moduleCircle group's 17 routes into the caller's map, in the same shape as the
 * other group classes. Each path key maps to a RouteMeta with the route type, the destination
 * class, a lowercased path, the group name modulecircle, an optional parameter-type map, priority
 * -1 and extra Integer.MIN_VALUE. Six entries are fragments and eleven are activities. Nothing is
 * stored on the class itself; the atlas map passed in is the only thing written.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welrolor.modulecircle.main.circle.CircleFragment;
import com.welrolor.modulecircle.main.circle.circle_list.CircleListActivity;
import com.welrolor.modulecircle.main.cream.CreamFragment;
import com.welrolor.modulecircle.main.index.SquareFragment;
import com.welrolor.modulecircle.main.index.SquareSubFragment;
import com.welrolor.modulecircle.main.post.PostActivity;
import com.welrolor.modulecircle.main.post.detail.PostDetailActivity;
import com.welrolor.modulecircle.main.post.detail.comment.CommentDetailActivity;
import com.welrolor.modulecircle.main.post.select.SelectCircleActivity;
import com.welrolor.modulecircle.main.topic.CircleTopicActivity;
import com.welrolor.modulecircle.main.topic.label.SelectLabelActivity;
import com.welrolor.modulecircle.main.topic.search.TopicSearchActivity;
import com.welrolor.modulecircle.main.user.CircleUserActivity;
import com.welrolor.modulecircle.main.user.follow.FollowFragment;
import com.welrolor.modulecircle.main.user.follow.UserFollowActivity;
import com.welrolor.modulecircle.main.index.SharePostFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleCircle implements IRouteGroup {
  /**
   * The group string is lowercase "modulecircle", while each key keeps the mixed-case
   * /moduleCircle prefix. Map lookups must use the key form exactly as written.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCircle/CircleFragment", RouteMeta.build(RouteType.FRAGMENT, CircleFragment.class, "/modulecircle/circlefragment", "modulecircle", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/CircleListActivity", RouteMeta.build(RouteType.ACTIVITY, CircleListActivity.class, "/modulecircle/circlelistactivity", "modulecircle", new HashMap<String, Integer>() {{put("circleId", 3); }}, -1, Integer.MIN_VALUE));
    // The key says CircleSubFragment, but the destination is SquareSubFragment. Only the key is
    // used to find the route.
    atlas.put("/moduleCircle/CircleSubFragment", RouteMeta.build(RouteType.FRAGMENT, SquareSubFragment.class, "/modulecircle/circlesubfragment", "modulecircle", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/CircleTopicActivity", RouteMeta.build(RouteType.ACTIVITY, CircleTopicActivity.class, "/modulecircle/circletopicactivity", "modulecircle", new HashMap<String, Integer>() {{put("tagId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/CircleUserActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserActivity.class, "/modulecircle/circleuseractivity", "modulecircle", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, Integer.MIN_VALUE));
    // Takes three values: sharePhoto and circleName under code 8, and id under code 3. These codes
    // match the ones used for the same names on other routes in this group.
    atlas.put("/moduleCircle/CommentDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CommentDetailActivity.class, "/modulecircle/commentdetailactivity", "modulecircle", new HashMap<String, Integer>() {{put("sharePhoto", 8); put("id", 3); put("circleName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/CreamFragment", RouteMeta.build(RouteType.FRAGMENT, CreamFragment.class, "/modulecircle/creamfragment", "modulecircle", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/FollowFragment", RouteMeta.build(RouteType.FRAGMENT, FollowFragment.class, "/modulecircle/followfragment", "modulecircle", null, -1, Integer.MIN_VALUE));
    // This is the widest parameter map in the group, with seven names. circleId and tagId keep
    // code 3, as they do on CircleListActivity, SelectLabelActivity and CircleTopicActivity, so
    // each of these names is declared with one type everywhere in this group.
    atlas.put("/moduleCircle/PostActivity", RouteMeta.build(RouteType.ACTIVITY, PostActivity.class, "/modulecircle/postactivity", "modulecircle", new HashMap<String, Integer>() {{put("labelId", 3); put("tagId", 3); put("tagTitle", 8); put("topic", 8); put("circleId", 3); put("labelName", 8); put("circleName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/PostDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PostDetailActivity.class, "/modulecircle/postdetailactivity", "modulecircle", new HashMap<String, Integer>() {{put("id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/SelectCircleActivity", RouteMeta.build(RouteType.ACTIVITY, SelectCircleActivity.class, "/modulecircle/selectcircleactivity", "modulecircle", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/SelectLabelActivity", RouteMeta.build(RouteType.ACTIVITY, SelectLabelActivity.class, "/modulecircle/selectlabelactivity", "modulecircle", new HashMap<String, Integer>() {{put("circleId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/SquareFragment", RouteMeta.build(RouteType.FRAGMENT, SquareFragment.class, "/modulecircle/squarefragment", "modulecircle", null, -1, Integer.MIN_VALUE));
    // checkTag is the only parameter in this group declared with code 0.
    atlas.put("/moduleCircle/TopicSearchActivity", RouteMeta.build(RouteType.ACTIVITY, TopicSearchActivity.class, "/modulecircle/topicsearchactivity", "modulecircle", new HashMap<String, Integer>() {{put("checkTag", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCircle/UserFollowActivity", RouteMeta.build(RouteType.ACTIVITY, UserFollowActivity.class, "/modulecircle/userfollowactivity", "modulecircle", new HashMap<String, Integer>() {{put("type", 3); put("userId", 8); }}, -1, Integer.MIN_VALUE));
    // Despite the Fragment suffix in its key, this is an ACTIVITY route to CircleUserActivity. It
    // has the same userId parameter as the CircleUserActivity key above, so both paths start the
    // same activity.
    atlas.put("/moduleCircle/CircleUserFragment", RouteMeta.build(RouteType.ACTIVITY, CircleUserActivity.class, "/modulecircle/circleuserfragment", "modulecircle", new HashMap<String, Integer>() {{put("userId", 8); }}, -1, Integer.MIN_VALUE));
    // This SharePostFragment is the class from com.welrolor.modulecircle.main.index, not the class
    // with the same simple name in the moduleCommon group. The two sit under different keys, so
    // neither overwrites the other.
    atlas.put("/moduleCircle/SharePostFragment", RouteMeta.build(RouteType.FRAGMENT, SharePostFragment.class, "/modulecircle/sharepostfragment", "modulecircle", new HashMap<String, Integer>() {{put("userHead", 8); put("userName", 8); put("postContent", 8); put("postImg", 8); put("circleName", 8); put("shareUrl", 8); }}, -1, Integer.MIN_VALUE));
  }
}
