/*
 * Copies the launch intent's extras into a PostActivity's fields under matching names. The target
 * must be a PostActivity, or the cast fails.
 */
package com.welrolor.modulecircle.main.post;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PostActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PostActivity substitute = (PostActivity)target;
    substitute.topic = substitute.getIntent().getStringExtra("topic");
    substitute.circleName = substitute.getIntent().getStringExtra("circleName");
    // Int extras fall back to the field's current value, so circleId stays 0 and tagId and labelId
    // stay -1 when the extra is absent; absent string extras become null instead.
    substitute.circleId = substitute.getIntent().getIntExtra("circleId", substitute.circleId);
    substitute.tagTitle = substitute.getIntent().getStringExtra("tagTitle");
    substitute.tagId = substitute.getIntent().getIntExtra("tagId", substitute.tagId);
    substitute.labelId = substitute.getIntent().getIntExtra("labelId", substitute.labelId);
    substitute.labelName = substitute.getIntent().getStringExtra("labelName");
  }
}
