/*
 * Copies navigation arguments into the package-visible fields of a ChatFragment; ARouter's
 * injector calls inject with the fragment as target. Each field is read by key from
 * getArguments(), so arguments must be set, and an absent key yields the Bundle default (null, 0
 * or false), replacing initializers such as showDiscuss=true.
 */
package com.example.modulevideodetail.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatFragment substitute = (ChatFragment)target;
    substitute.chatJson = substitute.getArguments().getString("chatJson");
    substitute.videoId = substitute.getArguments().getString("videoId");
    substitute.jumpIndex = substitute.getArguments().getInt("jumpIndex");
    substitute.videoTitle = substitute.getArguments().getString("videoTitle");
    substitute.showDiscuss = substitute.getArguments().getBoolean("showDiscuss");
    substitute.isShowCommet = substitute.getArguments().getBoolean("isShowCommet");
    substitute.commentIndex = substitute.getArguments().getInt("commentIndex");
  }
}
