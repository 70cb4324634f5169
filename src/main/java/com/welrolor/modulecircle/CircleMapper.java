/*
 * Prepares post lists for display. mapSquareList copies the non-null entries into a new list. For
 * each one whose postImages is missing or empty, it fills postImages from the comma-separated
 * images string. The entities are changed in place and reused, not copied.
 */
package com.welrolor.modulecircle;

import android.text.TextUtils;

import com.example.modulecommon.entity.SquareEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 把接口返回的帖子整理成列表显示用的数据
 */
public class CircleMapper {

    public static List<SquareEntity> mapSquareList(List<SquareEntity> list) {
        List<SquareEntity> result = new ArrayList<>();
        // A null input gives an empty list, so callers never receive null.
        if (list == null) {
            return result;
        }
        for (SquareEntity entity : list) {
            if (entity == null) {
                continue;
            }
            //图片地址以逗号分隔保存在 images 中
            if ((entity.postImages == null || entity.postImages.isEmpty()) && !TextUtils.isEmpty(entity.images)) {
                entity.postImages = new ArrayList<>(Arrays.asList(entity.images.split(",")));
            }
            result.add(entity);
        }
        return result;
    }
}
