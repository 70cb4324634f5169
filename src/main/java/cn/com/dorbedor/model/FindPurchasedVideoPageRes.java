/*
 * Response bean carrying one page of PraiseInfo entries under page.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.PraiseInfo;

public class FindPurchasedVideoPageRes extends BaseBean {
    public BasePage<PraiseInfo> page;
}
