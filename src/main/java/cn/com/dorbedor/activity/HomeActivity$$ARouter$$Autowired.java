/*
 * ARouter field injector for HomeActivity. inject casts the target and copies the launching
 * intent's "syJson" string and "currentRoutePage" int. A missing page extra keeps the field's
 * current value.
 */
package cn.com.dorbedor.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    substitute.syJson = substitute.getIntent().getStringExtra("syJson");
    substitute.currentRoutePage = substitute.getIntent().getIntExtra("currentRoutePage", substitute.currentRoutePage);
  }
}
