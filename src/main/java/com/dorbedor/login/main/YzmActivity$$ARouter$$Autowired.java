/*
 * Copies router intent extras into a YzmActivity: "phone_num" into phone and "msg_id" into msgId.
 */
package com.dorbedor.login.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YzmActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YzmActivity substitute = (YzmActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone_num");
    // Passing the field itself as default keeps msgId unchanged when the extra is absent.
    substitute.msgId = substitute.getIntent().getIntExtra("msg_id", substitute.msgId);
  }
}
