// Stand-in for Banner 1.x (songwenchao, package com.ms.banner), not served here: a tap on a page.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
