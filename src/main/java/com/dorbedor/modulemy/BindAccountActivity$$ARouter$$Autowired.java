/*
 * Fills the five @Autowired string fields of BindAccountActivity from its launching intent's
 * extras; a missing extra leaves its field null.
 */
package com.dorbedor.modulemy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindAccountActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindAccountActivity substitute = (BindAccountActivity)target;
    // Extra keys must match the caller's keys exactly; for example, bindType is read from
    // "bind_type" and wxId from "wx_id".
    substitute.bindType = substitute.getIntent().getStringExtra("bind_type");
    substitute.wxId = substitute.getIntent().getStringExtra("wx_id");
    substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
    substitute.avatar = substitute.getIntent().getStringExtra("avatar");
    substitute.nickName = substitute.getIntent().getStringExtra("nickName");
  }
}
