/*
 * Generic response that adds a BasePage of T to BaseBean.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class BaseListPageRes<T> extends BaseBean {

    public BasePage<T> page;

}
