/*
 * During ARouter injection, copies the "shareUrl" argument into ShareInviteFragment.shareUrl. The
 * target must be a ShareInviteFragment whose arguments are non-null.
 */
package com.dorbedor.modulemy.integral;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareInviteFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareInviteFragment substitute = (ShareInviteFragment)target;
    substitute.shareUrl = substitute.getArguments().getString("shareUrl");
  }
}
