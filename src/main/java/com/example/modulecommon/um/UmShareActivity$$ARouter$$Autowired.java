/*
 * Copies launch intent extras into the fields of an UmShareActivity, using extra keys that often
 * differ from the field names. The target passed to inject must be an UmShareActivity, or the cast
 * fails. The JSON under shareBody is parsed into api only when an ARouter SerializationService is
 * registered; otherwise an error is logged and api is left unchanged.
 */
package com.example.modulecommon.um;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UmShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject; it is null when no SerializationService is registered.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UmShareActivity substitute = (UmShareActivity)target;
    // Int and boolean reads fall back to the field's current value, so a missing extra keeps
    // whatever the activity set at initialization.
    substitute.shareType = substitute.getIntent().getIntExtra("shareType", substitute.shareType);
    // Object and string reads have no fallback, so a missing extra sets the field to null.
    substitute.platform = (com.umeng.socialize.bean.SHARE_MEDIA) substitute.getIntent().getSerializableExtra("share_media");
    substitute.channel = substitute.getIntent().getStringExtra("share_media_str");
    substitute.title = substitute.getIntent().getStringExtra("shareTitle");
    substitute.thumbResId = substitute.getIntent().getIntExtra("shareImage", substitute.thumbResId);
    substitute.extraText = substitute.getIntent().getStringExtra("shareImageUrl");
    substitute.description = substitute.getIntent().getStringExtra("shareDes");
    substitute.shareUrl = substitute.getIntent().getStringExtra("shareUrl");
    substitute.thumbUrl = substitute.getIntent().getStringExtra("thumb");
    substitute.collected = substitute.getIntent().getBooleanExtra("isShoucang", substitute.collected);
    substitute.liked = substitute.getIntent().getBooleanExtra("isDianzan", substitute.liked);
    if (null != serializationService) {
      // The text under shareBody is parsed as a ShareBody and stored in api.
      substitute.api = serializationService.parseObject(substitute.getIntent().getStringExtra("shareBody"), new TypeWrapper<ShareBody>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shareBody' in class 'UmShareActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The generic cast is unchecked; a list with another element type only fails when its elements
    // are read as strings.
    substitute.menuKeys = (java.util.ArrayList<String>) substitute.getIntent().getSerializableExtra("share_media_list");
    substitute.layoutRes = substitute.getIntent().getIntExtra("shareBoardLayout", substitute.layoutRes);
    substitute.groupType = substitute.getIntent().getIntExtra("share_media_group", substitute.groupType);
    substitute.eventId = substitute.getIntent().getStringExtra("routePath");
    substitute.posterMode = substitute.getIntent().getBooleanExtra("shareCode", substitute.posterMode);
  }
}
