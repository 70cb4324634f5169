/*
 * Fills CourseFragment's courseType from the string stored under "type" in the fragment's
 * arguments. ARouter calls inject with the fragment as target, and the fragment must already have
 * its arguments set.
 */
package com.renrivex.modulevip.course;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseFragment substitute = (CourseFragment)target;
    substitute.courseType = substitute.getArguments().getString("type");
  }
}
