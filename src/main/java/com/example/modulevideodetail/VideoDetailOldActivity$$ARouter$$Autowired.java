/*
 * Copies Intent extras into a VideoDetailOldActivity's fields when ARouter calls this ISyringe's
 * inject. The question list also needs the SerializationService that is fetched from ARouter on
 * every call.
 */
package com.example.modulevideodetail;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailOldActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailOldActivity substitute = (VideoDetailOldActivity)target;
    // An absent string extra sets its field to null, while each boolean read defaults to the
    // field's current value, so a missing flag keeps its initial value.
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    // isShowComment is read from the extra keyed isShowCommet.
    substitute.isShowComment = substitute.getIntent().getBooleanExtra("isShowCommet", substitute.isShowComment);
    substitute.isGoHome = substitute.getIntent().getBooleanExtra("isGoHome", substitute.isGoHome);
    substitute.isDanmu = substitute.getIntent().getBooleanExtra("isDanmu", substitute.isDanmu);
    substitute.topicCommentInfo = substitute.getIntent().getStringExtra("topicCommentInfo");
    substitute.isTransition = substitute.getIntent().getBooleanExtra("isTransition", substitute.isTransition);
    substitute.topicId = substitute.getIntent().getStringExtra("topicId");
    // Without a registered SerializationService, the question field is left untouched and only an
    // error is logged.
    if (null != serializationService) {
      substitute.question = serializationService.parseObject(substitute.getIntent().getStringExtra("question"), new com.alibaba.android.arouter.facade.model.TypeWrapper<java.util.List<com.example.modulecommon.entity.QuestionBean.QuestionItem>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'question' in class 'VideoDetailOldActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
