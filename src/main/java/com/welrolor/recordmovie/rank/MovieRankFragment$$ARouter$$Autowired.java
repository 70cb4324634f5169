/*
 * Copies the "id" string argument into MovieRankFragment.movieId during ARouter injection; the
 * fragment's arguments must be set, because getArguments() is dereferenced directly.
 */
package com.welrolor.recordmovie.rank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MovieRankFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieRankFragment substitute = (MovieRankFragment)target;
    substitute.movieId = substitute.getArguments().getString("id");
  }
}
