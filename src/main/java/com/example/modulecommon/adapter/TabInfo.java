/*
 * Holds what TabFragmentSwitcher needs to create a tab's fragment on demand: its class, its
 * argument bundle and a tag.
 */
package com.example.modulecommon.adapter;

import android.os.Bundle;

public final class TabInfo {
    // Informations about a particular tab.
    public final String tag;
    public final Class<?> clazz;
    public final Bundle args;

    public TabInfo(String _tag, String title, Class<?> _class, Bundle _args) {
        tag = title;
        clazz = _class;
        args = _args;
    }
}
