/*
 * Copies the checkTag boolean intent extra into a TopicSearchActivity passed as target. It also
 * looks up the SerializationService through ARouter and stores it in a field.
 */
package com.welrolor.modulecircle.main.topic.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TopicSearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TopicSearchActivity substitute = (TopicSearchActivity)target;
        // With no extra, the activity's own default of false stays in place.
        substitute.checkTag = substitute.getIntent().getBooleanExtra("checkTag", substitute.checkTag);
    }
}
