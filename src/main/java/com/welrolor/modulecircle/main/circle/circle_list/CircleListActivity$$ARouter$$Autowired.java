/*
 * Copies the "circleId" int extra from the target activity's launching intent into that activity's
 * circleId field.
 */
package com.welrolor.modulecircle.main.circle.circle_list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CircleListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CircleListActivity substitute = (CircleListActivity) target;
        // The field's current value is the default, so a missing extra leaves circleId unchanged.
        substitute.circleId = substitute.getIntent().getIntExtra("circleId", substitute.circleId);
    }
}
