/*
 * When ARouter injects a MovieEpisodeDialogFragment, this fills two fields from the arguments
 * bundle. videoBeans is rebuilt from the string stored under "videoBeans" through the registered
 * SerializationService, and movieId takes the int stored under "currentMovie".
 */
package com.welrolor.recordmovie.detail;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welrolor.recordmovie.bean.MovieDetailEntity;

import java.util.List;

// Generated code. Do not modify!
public class MovieEpisodeDialogFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieEpisodeDialogFragment substitute = (MovieEpisodeDialogFragment)target;
    // Without a registered SerializationService the list cannot be parsed, so an error is logged
    // and videoBeans keeps its previous value. The anonymous TypeWrapper subclass keeps the List
    // element type for parsing.
    if (null != serializationService) {
      substitute.videoBeans = (List<MovieDetailEntity.VideoBean>) serializationService.parseObject(substitute.getArguments().getString("videoBeans"), new TypeWrapper<List<MovieDetailEntity.VideoBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoBeans' in class 'MovieEpisodeDialogFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The key differs from the field name; getInt yields 0 when "currentMovie" is absent.
    substitute.movieId = substitute.getArguments().getInt("currentMovie");
  }
}
