/*
 * Copies the launching intent's "userId" string extra into a CircleUserActivity's userId field
 * when the router calls inject; any other target type makes the cast throw.
 */
package com.welrolor.modulecircle.main.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CircleUserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CircleUserActivity substitute = (CircleUserActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
