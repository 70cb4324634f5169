/*
 * Copies a SignInDialogFragment's arguments into its fields when ARouter injects it: the
 * "integralNum" string and the "type" int; without arguments both keep their defaults.
 */
package com.dorbedor.modulemy.integral;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignInDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    SignInDialogFragment substitute = (SignInDialogFragment)target;
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    if (substitute.getArguments() != null) {
      substitute.integralNum = substitute.getArguments().getString("integralNum");
      substitute.type = substitute.getArguments().getInt("type");
    }
  }
}
