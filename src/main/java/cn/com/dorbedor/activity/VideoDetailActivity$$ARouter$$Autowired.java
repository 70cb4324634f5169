/*
 * Fills VideoDetailActivity.videoId from the "videoId" string extra of the activity's launching
 * Intent when inject is called with that activity.
 */
package cn.com.dorbedor.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
  }
}
