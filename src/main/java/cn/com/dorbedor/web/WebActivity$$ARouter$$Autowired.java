/*
 * Fills a WebActivity's injected fields from its launch intent: pageUrl from the "web_url" string
 * extra and autoLogin from the boolean "from_splash" extra. If that extra is absent, autoLogin
 * keeps its current value.
 */
package cn.com.dorbedor.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe{
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebActivity substitute = (WebActivity)target;
        substitute.pageUrl = substitute.getIntent().getStringExtra("web_url");
        substitute.autoLogin = substitute.getIntent().getBooleanExtra("from_splash", substitute.autoLogin);
    }
}
