/*
 * When ARouter injects a MovieCommentDialogFragment, this copies the "id" string from the
 * fragment's arguments bundle into movieId. The serialization service is looked up first, but only
 * that string argument is read.
 */
package com.welrolor.recordmovie.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Generated code. Do not modify!
public class MovieCommentDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieCommentDialogFragment substitute = (MovieCommentDialogFragment)target;
    substitute.movieId = substitute.getArguments().getString("id");
  }
}
