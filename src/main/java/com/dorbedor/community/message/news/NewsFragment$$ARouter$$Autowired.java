/*
 * Fills a NewsFragment's type field from the "type" string in its arguments bundle during ARouter
 * injection. The fragment must therefore have arguments, as set by withString when it is built
 * through ARouter.
 */
package com.dorbedor.community.message.news;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsFragment substitute = (NewsFragment)target;
    substitute.type = substitute.getArguments().getString("type");
  }
}
