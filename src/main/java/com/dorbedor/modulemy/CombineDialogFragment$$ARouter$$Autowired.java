/*
 * Copies errorCode and errorMsg from the fragment's argument Bundle into its fields when ARouter's
 * inject runs in onCreate. A missing errorCode reads as 0 and a missing errorMsg as null.
 */
package com.dorbedor.modulemy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CombineDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CombineDialogFragment substitute = (CombineDialogFragment)target;
    substitute.errorCode = substitute.getArguments().getInt("errorCode");
    substitute.errorMsg = substitute.getArguments().getString("errorMsg");
  }
}
