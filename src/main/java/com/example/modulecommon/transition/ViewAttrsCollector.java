/*
 * Snapshots a set of views into the list of ViewAttrs that goes into the launch intent.
 */
package com.example.modulecommon.transition;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ViewAttrsCollector {

    private ArrayList<ViewAttrs> attrs = new ArrayList<>();

    /**
     * Values are read once here, so later changes to the views are not reflected; a view without
     * an id records View.NO_ID.
     */
    private ViewAttrsCollector(@NonNull View[] views) {
        for (View view : views) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            attrs.add(new ViewAttrs(view.getId(), view.getAlpha(), locations[0], locations[1], view.getWidth(), view.getHeight()));
        }
    }

    public static ViewAttrsCollector ofViews(@NonNull View... views) {
        return new ViewAttrsCollector(views);
    }

    public ArrayList<ViewAttrs> getAttrs() {
        return attrs;
    }
}
