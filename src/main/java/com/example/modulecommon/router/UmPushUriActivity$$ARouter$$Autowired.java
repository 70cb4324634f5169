/*
 * When ARouter's inject runs, fills UmPushUriActivity's fields from its launching Intent: uriStr
 * from the uriStr extra and fromSplash from the from_splash extra.
 */
package com.example.modulecommon.router;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UmPushUriActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UmPushUriActivity substitute = (UmPushUriActivity)target;
        substitute.uriStr = substitute.getIntent().getStringExtra("uriStr");
        // The field's current value serves as the default, so a missing extra leaves fromSplash
        // unchanged.
        substitute.fromSplash = substitute.getIntent().getBooleanExtra("from_splash", substitute.fromSplash);
        
    }
}
