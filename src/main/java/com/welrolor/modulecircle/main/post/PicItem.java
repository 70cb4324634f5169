/*
 * Holds one cell of the post editor's photo grid, either the add tile (TYPE_ADD) or a picked photo
 * (TYPE_PIC) with its local path; the type drives the choice of layout.
 */
package com.welrolor.modulecircle.main.post;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PicItem implements MultiItemEntity {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_PIC = 1;

    public int itemType;
    @IdRes
    public int resId;
    public String path;

    /**
     * path is set only for photo items; add items keep it null.
     */
    public PicItem(int itemType, String path) {
        this(itemType);
        this.path = path;
    }

    public PicItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
