/*
 * Copies the type, year and sort strings from the launching Intent's extras into the matching
 * MovieSearchActivity fields whenever inject is called with that activity.
 */
package com.welrolor.recordmovie.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MovieSearchActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MovieSearchActivity substitute = (MovieSearchActivity) target;
          // getStringExtra returns null for a missing key, so an absent extra replaces the field's
          // default with null.
          substitute.selectedType  =  substitute.getIntent().getStringExtra("type");
          substitute.selectedYear  =  substitute.getIntent().getStringExtra("year");
          substitute.selectedSort  =  substitute.getIntent().getStringExtra("sort");

    }
}
