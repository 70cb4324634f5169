/*
 * Copies the circleId intent extra into a SelectLabelActivity passed as target. It also looks up
 * the SerializationService through ARouter and keeps it in a field.
 */
package com.welrolor.modulecircle.main.topic.label;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectLabelActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SelectLabelActivity substitute = (SelectLabelActivity)target;
        // The field's current value is the fallback, so with no extra the activity keeps circleId
        // as it was, 0 for an unset int.
        substitute.circleId = substitute.getIntent().getIntExtra("circleId", substitute.circleId);
    }
}
