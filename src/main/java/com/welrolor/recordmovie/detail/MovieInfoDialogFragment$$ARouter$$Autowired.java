/*
 * Fills MovieInfoDialogFragment.specialBean from its arguments. It looks up ARouter's
 * SerializationService, reads the string under "detailBean" and parses it into a SpecialListBean,
 * with a TypeWrapper keeping the generic type. If no service is registered, it only logs an error
 * and specialBean is left unset.
 */
package com.welrolor.recordmovie.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

public class MovieInfoDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieInfoDialogFragment substitute = (MovieInfoDialogFragment)target;
    if (null != serializationService) {
      // getArguments() must be non-null here, and the key matches the one used by withObject in
      // newInstance.
      substitute.specialBean = serializationService.parseObject(substitute.getArguments().getString("detailBean"), new TypeWrapper<HomeSpecialEntity.SpecialBean.SpecialListBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'detailBean' in class 'MovieInfoDialogFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
