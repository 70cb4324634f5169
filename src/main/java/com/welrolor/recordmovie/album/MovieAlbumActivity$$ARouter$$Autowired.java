/*
 * Copies the intent extras of a MovieAlbumActivity into its fields when inject is called with that
 * activity as target. specialId and specialTitle are read as strings; style falls back to the
 * field's current value when its extra is absent.
 */
package com.welrolor.recordmovie.album;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MovieAlbumActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieAlbumActivity substitute = (MovieAlbumActivity)target;
    substitute.specialId = substitute.getIntent().getStringExtra("specialId");
    substitute.specialTitle = substitute.getIntent().getStringExtra("specialTitle");
    // Passing the current field as the default keeps style at 0, the int default, when the intent
    // has no "style" extra.
    substitute.style = substitute.getIntent().getIntExtra("style", substitute.style);
  }
}
