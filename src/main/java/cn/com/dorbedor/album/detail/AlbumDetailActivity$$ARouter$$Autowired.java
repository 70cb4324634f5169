/*
 * Fills AlbumDetailActivity.id from the launch Intent's "id" int extra and keeps the field's
 * current value when the extra is absent. inject casts its argument, so it must receive an
 * AlbumDetailActivity.
 */
package cn.com.dorbedor.album.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AlbumDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AlbumDetailActivity substitute = (AlbumDetailActivity)target;
    substitute.id = substitute.getIntent().getIntExtra("id", substitute.id);
  }
}
