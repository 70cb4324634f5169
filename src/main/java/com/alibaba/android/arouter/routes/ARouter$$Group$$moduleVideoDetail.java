/*
 * Fills the moduleVideoDetail group with two fragment routes and two activity routes. The two
 * fragments declare identical parameter maps, and so do the two activities. Either version of a
 * screen is therefore reached with the same parameter names.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.modulevideodetail.chat.ChatFragment;
import com.example.modulevideodetail.old_chat.OldChatFragment;
import com.example.modulevideodetail.VideoDetailNewActivity;
import com.example.modulevideodetail.VideoDetailOldActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moduleVideoDetail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Seven parameters: chatJson, videoId and videoTitle share one code, jumpIndex and
    // commentIndex share another, and showDiscuss and isShowCommet share a third.
    atlas.put("/moduleVideoDetail/ChatFragment", RouteMeta.build(RouteType.FRAGMENT, ChatFragment.class, "/modulevideodetail/chatfragment", "modulevideodetail", new HashMap<String, Integer>() {{put("chatJson", 8); put("videoId", 8); put("jumpIndex", 3); put("videoTitle", 8); put("showDiscuss", 0); put("isShowCommet", 0); put("commentIndex", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleVideoDetail/OldChatFragment", RouteMeta.build(RouteType.FRAGMENT, OldChatFragment.class, "/modulevideodetail/oldchatfragment", "modulevideodetail", new HashMap<String, Integer>() {{put("chatJson", 8); put("videoId", 8); put("jumpIndex", 3); put("videoTitle", 8); put("showDiscuss", 0); put("isShowCommet", 0); put("commentIndex", 3); }}, -1, Integer.MIN_VALUE));
    // Eight parameters: the flags isShowCommet, isGoHome, isDanmu and isTransition share one code,
    // and question has a code of its own.
    atlas.put("/moduleVideoDetail/VideoDetailNewActivity", RouteMeta.build(RouteType.ACTIVITY, VideoDetailNewActivity.class, "/modulevideodetail/videodetailnewactivity", "modulevideodetail", new HashMap<String, Integer>() {{put("videoId", 8); put("isShowCommet", 0); put("isGoHome", 0); put("isDanmu", 0); put("topicCommentInfo", 8); put("isTransition", 0); put("topicId", 8); put("question", 11); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleVideoDetail/VideoDetailOldActivity", RouteMeta.build(RouteType.ACTIVITY, VideoDetailOldActivity.class, "/modulevideodetail/videodetailoldactivity", "modulevideodetail", new HashMap<String, Integer>() {{put("videoId", 8); put("isShowCommet", 0); put("isGoHome", 0); put("isDanmu", 0); put("topicCommentInfo", 8); put("isTransition", 0); put("topicId", 8); put("question", 11); }}, -1, Integer.MIN_VALUE));
  }
}
