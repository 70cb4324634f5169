/*
 * During ARouter injection, copies the "rule" argument into RuleDialogFragment.rule. The target
 * must be a RuleDialogFragment with non-null arguments, which RuleDialogFragment.onCreate checks
 * first.
 */
package com.dorbedor.modulemy.integral;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RuleDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RuleDialogFragment substitute = (RuleDialogFragment)target;
    substitute.rule = substitute.getArguments().getString("rule");
  }
}
