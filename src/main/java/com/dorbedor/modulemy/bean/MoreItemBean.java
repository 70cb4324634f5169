/*
 * Menu entry with label, drawable resource and route path set by the constructor; the red dot
 * starts off and the entry starts visible.
 */
package com.dorbedor.modulemy.bean;

import androidx.annotation.DrawableRes;

public class MoreItemBean {

    public MoreItemBean(String name, @DrawableRes int resoure_id, String route_path) {
        this.name = name;
        this.resoure_id = resoure_id;
        this.route_path = route_path;
    }

    public String name;
    public int resoure_id;
    public String route_path;
    public boolean showRedPoint = false;
    public boolean need_show = true;
}
