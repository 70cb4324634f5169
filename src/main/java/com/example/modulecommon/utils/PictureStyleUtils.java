/*
 * Supplies the picture selector's UI style by returning the library's default style.
 */
package com.example.modulecommon.utils;

import com.luck.picture.lib.style.PictureSelectorUIStyle;

/**
 * 图片选择器（PictureSelector）的界面样式
 */
public class PictureStyleUtils {

    public static PictureSelectorUIStyle getUiStyle() {
        return PictureSelectorUIStyle.ofDefaultStyle();
    }
}
