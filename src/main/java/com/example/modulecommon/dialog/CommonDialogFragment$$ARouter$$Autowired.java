/*
 * Copies a CommonDialogFragment's launch arguments into its @Autowired fields, reading the Bundle
 * under the same keys that its factory methods write. ARouter calls inject with the fragment as
 * the target.
 */
package com.example.modulecommon.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommonDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommonDialogFragment substitute = (CommonDialogFragment)target;
    // getArguments() must be non-null. A missing key gives null for the strings and 0 for the long
    // and ints, so showDuring becomes 0 rather than its -1 default.
    substitute.imgUrl = substitute.getArguments().getString("img_url");
    substitute.url = substitute.getArguments().getString("url");
    substitute.showDuring = substitute.getArguments().getLong("showDuring");
    substitute.width = substitute.getArguments().getInt("width");
    substitute.high = substitute.getArguments().getInt("high");
    substitute.tip = substitute.getArguments().getString("dialog_tip");
  }
}
