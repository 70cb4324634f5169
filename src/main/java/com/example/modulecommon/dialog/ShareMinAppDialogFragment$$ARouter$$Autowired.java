/*
 * Copies the five share strings from a ShareMinAppDialogFragment's arguments bundle into its
 * package-private fields, using the same keys that ShareMinAppDialogFragment.newInstance puts into
 * the route.
 */
package com.example.modulecommon.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareMinAppDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShareMinAppDialogFragment substitute = (ShareMinAppDialogFragment)target;
    // getArguments() must be non-null here; a key that is missing leaves its field null.
    substitute.shareTitle = substitute.getArguments().getString("shareTitle");
    substitute.shareContent = substitute.getArguments().getString("shareContent");
    substitute.shareThumb = substitute.getArguments().getString("shareThumb");
    substitute.shareUrl = substitute.getArguments().getString("shareUrl");
    substitute.miniAppUrl = substitute.getArguments().getString("miniAppUrl");
  }
}
