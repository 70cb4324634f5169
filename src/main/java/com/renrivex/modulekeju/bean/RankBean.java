/*
 * Tree of map rows: each ListBean is a list item whose item_type picks its layout, and whose
 * childs hold the stages drawn inside multi-stage rows, matched to KeJuEntity records by key.
 */
package com.renrivex.modulekeju.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RankBean {

    public List<ListBean> list;

    public static class ListBean implements MultiItemEntity {

        public String key;
        public String idStr;
        public String rank;
        public int item_type;
        public String name;
        public String levelImName;
        public String bkg;
        public String bkg_name;
        public List<ListBean> childs;

        @Override
        public int getItemType() {
            return item_type;
        }
    }
}
