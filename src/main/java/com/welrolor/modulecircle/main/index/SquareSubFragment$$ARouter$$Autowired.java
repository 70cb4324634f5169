/*
 * When router injection runs on a SquareSubFragment, copies the int stored under "type" in its
 * arguments bundle into its type field.
 */
package com.welrolor.modulecircle.main.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SquareSubFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SquareSubFragment substitute = (SquareSubFragment)target;
    // getArguments() must be non-null here. newInstance builds the fragment through the router
    // with that argument.
    substitute.type = substitute.getArguments().getInt("type");
  }
}
