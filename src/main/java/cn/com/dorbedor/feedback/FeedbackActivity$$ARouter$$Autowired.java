/*
 * Fills FeedbackActivity's videoid field from the launching intent's "videoid" string extra when
 * ARouter calls inject, after looking up the SerializationService and storing it in a field.
 */
package cn.com.dorbedor.feedback;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FeedbackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedbackActivity substitute = (FeedbackActivity)target;
    substitute.videoid = substitute.getIntent().getStringExtra("videoid");
  }
}
