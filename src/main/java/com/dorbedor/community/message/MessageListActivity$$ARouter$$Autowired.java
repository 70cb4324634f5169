/*
 * Fills a MessageListActivity's messageType field from the "type" string extra of the intent that
 * started it, whenever ARouter calls inject with that activity.
 */
package com.dorbedor.community.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageListActivity substitute = (MessageListActivity)target;
    // Gives null when the intent has no "type" extra; the activity treats null like any value
    // other than "1".
    substitute.messageType = substitute.getIntent().getStringExtra("type");
  }
}
