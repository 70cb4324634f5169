/*
 * ARouter injector for LoginHelper: inject casts the target to LoginHelper and copies the
 * "login_type" intent extra into loginType. LoginHelper.onCreate triggers it and then branches on
 * that field.
 */
package com.dorbedor.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginHelper$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginHelper substitute = (LoginHelper)target;
    substitute.loginType = substitute.getIntent().getStringExtra("login_type");
  }
}
