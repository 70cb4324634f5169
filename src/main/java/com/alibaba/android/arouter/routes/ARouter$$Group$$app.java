/*
 * Registers every route of the app group into a lookup table that the caller passes in. Each call
 * puts one path key mapped to a RouteMeta holding the route type, the destination class, a
 * lowercased copy of the path, the group name "app", an optional map from parameter names to type
 * codes, a priority of -1 and an extra value of Integer.MIN_VALUE. The class keeps no state of its
 * own; the only shared state is the atlas map. Calling loadInto twice writes the same 35 entries
 * again and replaces them.
 */
package com.alibaba.android.arouter.routes;

import cn.com.dorbedor.activity.AlbumGroupBuyActivity;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.AudioDetailActivity;
import cn.com.dorbedor.activity.BuyedActivity;
import cn.com.dorbedor.activity.CollectionActivity;
import cn.com.dorbedor.activity.ColumnDetailActivity;
import cn.com.dorbedor.activity.ExchangeActivity;
import cn.com.dorbedor.activity.GoodsDetailActivity;
import cn.com.dorbedor.activity.HomeActivity;
import com.dorbedor.login.main.NewLoginActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.MasterDetailActivity;
import cn.com.dorbedor.activity.BuyStudyCenterActivity;
import cn.com.dorbedor.activity.MyAccountActivity;
import com.dorbedor.modulemy.main.MySubscribeActivity;
import cn.com.dorbedor.activity.MyWebActivity;
import cn.com.dorbedor.activity.NoGroupActivity;
import cn.com.dorbedor.activity.NoPayActivity;
import cn.com.dorbedor.activity.PersonInfoActivity;
import cn.com.dorbedor.activity.ScanRecordActivity;
import cn.com.dorbedor.activity.SearchNewActivity;
import cn.com.dorbedor.activity.SetActivity;
import cn.com.dorbedor.activity.SignatureActivity;
import cn.com.dorbedor.activity.TagDetailActivity;
import cn.com.dorbedor.activity.TopicDetaiActivity;
import cn.com.dorbedor.activity.VideoDetailActivity;
import cn.com.dorbedor.activity.ViewpointDetailActivity;
import cn.com.dorbedor.activity.WelcomeActivity;
import cn.com.dorbedor.album.AlbumActivity;
import cn.com.dorbedor.album.detail.AlbumDetailActivity;
import cn.com.dorbedor.daily_album.DailyStudyActivity;
import cn.com.dorbedor.feedback.FeedbackActivity;
import cn.com.dorbedor.index.IndexFragment;
import cn.com.dorbedor.web.WebActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields. The router reaches this class only through the IRouteGroup interface and its
 * single loadInto method.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Fills atlas in place and returns nothing. Keys are case-sensitive String keys, so a lookup for
   * /app/albumactivity would not find /app/AlbumActivity, even though that lowercase form is
   * stored inside the RouteMeta. An entry already under the same key is replaced, not merged, and
   * a null atlas fails on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes with no injectable parameters pass null for the parameter map, not an empty map.
    atlas.put("/app/AlbumActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/app/albumactivity", "app", null, -1, Integer.MIN_VALUE));
    // The double-brace map is an anonymous HashMap subclass created on each call, and it also
    // holds a reference to this group object. Here id carries code 3, while id on the other detail
    // routes below carries 8. A caller must therefore put the extra with the type this particular
    // activity declares.
    atlas.put("/app/AlbumDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumDetailActivity.class, "/app/albumdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/AlbumGroupBuyActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumGroupBuyActivity.class, "/app/albumgroupbuyactivity", "app", null, -1, Integer.MIN_VALUE));
    // This key and the AlbumMemeberDetailNewActivity key on the next line point to the same class
    // with the same id parameter, so either path opens the same screen.
    atlas.put("/app/AlbumMemeberDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumMemeberDetailActivity.class, "/app/albummemeberdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/AlbumMemeberDetailNewActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumMemeberDetailActivity.class, "/app/albummemeberdetailnewactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/AudioDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AudioDetailActivity.class, "/app/audiodetailactivity", "app", new HashMap<String, Integer>() {{put("audioId", 8); }}, -1, Integer.MIN_VALUE));
    // The key and the class have different names here and on several routes below (LoginActivity,
    // MemberCenterActivity, MySubscribeActivityOld, PlayRecord2Activity, SearchActivity).
    // Navigation goes by the key, and the class is what actually starts, so renaming a class does
    // not change the path that callers use.
    atlas.put("/app/BuyedAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, BuyedActivity.class, "/app/buyedalbumactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/CollectionActivity", RouteMeta.build(RouteType.ACTIVITY, CollectionActivity.class, "/app/collectionactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ColumnDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ColumnDetailActivity.class, "/app/columndetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/DailyStudyActivity", RouteMeta.build(RouteType.ACTIVITY, DailyStudyActivity.class, "/app/dailystudyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ExchangeActivity", RouteMeta.build(RouteType.ACTIVITY, ExchangeActivity.class, "/app/exchangeactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedbackactivity", "app", new HashMap<String, Integer>() {{put("videoid", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/GoodsDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/app/goodsdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    // A parameter map may hold several names. HashMap does not keep insertion order, so the order
    // of these puts has no effect on the result.
    atlas.put("/app/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/homeactivity", "app", new HashMap<String, Integer>() {{put("currentRoutePage", 3); put("syJson", 8); }}, -1, Integer.MIN_VALUE));
    // This is the only non-activity route in this group. Its FRAGMENT type tells the router to
    // treat IndexFragment as a fragment rather than start it as an activity.
    atlas.put("/app/IndexFragment", RouteMeta.build(RouteType.FRAGMENT, IndexFragment.class, "/app/indexfragment", "app", null, -1, Integer.MIN_VALUE));
    // NewLoginActivity, and MySubscribeActivity further down, live outside the cn.com.dorbedor
    // packages but are registered under the app group, so their paths still begin with /app.
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, NewLoginActivity.class, "/app/loginactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MallActivity", RouteMeta.build(RouteType.ACTIVITY, MallActivity.class, "/app/mallactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MasterDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MasterDetailActivity.class, "/app/masterdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/MemberCenterActivity", RouteMeta.build(RouteType.ACTIVITY, BuyStudyCenterActivity.class, "/app/membercenteractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MyAccountActivity", RouteMeta.build(RouteType.ACTIVITY, MyAccountActivity.class, "/app/myaccountactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MySubscribeActivityOld", RouteMeta.build(RouteType.ACTIVITY, MySubscribeActivity.class, "/app/mysubscribeactivityold", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MyWebActivity", RouteMeta.build(RouteType.ACTIVITY, MyWebActivity.class, "/app/mywebactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/NoGroupActivity", RouteMeta.build(RouteType.ACTIVITY, NoGroupActivity.class, "/app/nogroupactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/NoPayActivity", RouteMeta.build(RouteType.ACTIVITY, NoPayActivity.class, "/app/nopayactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PersonInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/app/personinfoactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PlayRecord2Activity", RouteMeta.build(RouteType.ACTIVITY, ScanRecordActivity.class, "/app/playrecord2activity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchNewActivity.class, "/app/searchactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SetActivity", RouteMeta.build(RouteType.ACTIVITY, SetActivity.class, "/app/setactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SignatureActivity", RouteMeta.build(RouteType.ACTIVITY, SignatureActivity.class, "/app/signatureactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/TagDetailActivity", RouteMeta.build(RouteType.ACTIVITY, TagDetailActivity.class, "/app/tagdetailactivity", "app", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/TopicDetaiActivity", RouteMeta.build(RouteType.ACTIVITY, TopicDetaiActivity.class, "/app/topicdetaiactivity", "app", new HashMap<String, Integer>() {{put("subjectId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/VideoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, VideoDetailActivity.class, "/app/videodetailactivity", "app", new HashMap<String, Integer>() {{put("videoId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/ViewpointDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ViewpointDetailActivity.class, "/app/viewpointdetailactivity", "app", new HashMap<String, Integer>() {{put("topicid", 8); }}, -1, Integer.MIN_VALUE));
    // from_splash uses code 0 and web_url uses code 8. Callers of this path must supply each extra
    // under exactly these names, because the names are matched as written.
    atlas.put("/app/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/webactivity", "app", new HashMap<String, Integer>() {{put("from_splash", 0); put("web_url", 8); }}, -1, Integer.MIN_VALUE));
    // Every entry in this method uses priority -1 and extra Integer.MIN_VALUE. No route in the
    // group differs from another in priority or extra value.
    atlas.put("/app/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/welcomeactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
