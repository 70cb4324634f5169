// Stand-in for Banner 1.x (songwenchao, package com.ms.banner), not served here: makes and fills a page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
