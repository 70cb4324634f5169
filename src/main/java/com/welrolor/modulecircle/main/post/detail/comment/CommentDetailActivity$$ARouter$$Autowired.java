/*
 * Fills CommentDetailActivity's routed fields from the Intent that launched it.
 */
package com.welrolor.modulecircle.main.post.detail.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentDetailActivity substitute = (CommentDetailActivity)target;
        // The "id" extra goes into commentId, which keeps its current value when the extra is
        // absent; the two string extras become null when they are missing.
        substitute.commentId = substitute.getIntent().getIntExtra("id", substitute.commentId);
        substitute.circleName = substitute.getIntent().getStringExtra("circleName");
        substitute.sharePhoto = substitute.getIntent().getStringExtra("sharePhoto");
    }
}
