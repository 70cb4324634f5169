/*
 * Fills a SharePostFragment's routed fields from its arguments bundle when ARouter injects it:
 * inject casts the target and reads six strings under the same keys that
 * SharePostFragment.newInstance writes, so a key renamed on only one side leaves that field null.
 */
package com.welrolor.modulecircle.main.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SharePostFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up again on every inject; the plain string reads below do not go through it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SharePostFragment substitute = (SharePostFragment)target;
    substitute.userHead = substitute.getArguments().getString("userHead");
    substitute.userName = substitute.getArguments().getString("userName");
    substitute.postContent = substitute.getArguments().getString("postContent");
    substitute.postImg = substitute.getArguments().getString("postImg");
    substitute.circleName = substitute.getArguments().getString("circleName");
    substitute.shareUrl = substitute.getArguments().getString("shareUrl");
  }
}
