/*
 * Shows one fragment at a time inside a container, hiding the previous one instead of replacing
 * it. addTab registers tabs in order, each recording a class, arguments and a tag. showTab finds
 * the fragment under a tag built from the container id and tab index, creating and adding it on
 * first use. The current fragment is tracked, so repeat calls do nothing and the old one is hidden
 * and marked invisible. A tab must be added with addTab before showTab is called for its index.
 */
package com.example.modulecommon.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentSwitcher {

    private FragmentManager fragmentManager = null;
    private List<TabInfo> tabs = null;
    private int containerId = 0;
    private Context context = null;
    private Fragment currentFragment = null;
    private int currentIndex = 0;
    private OnTabChangeListener listener;

    private List<Fragment> cachedFragments = new ArrayList<Fragment>();

    public TabFragmentSwitcher(FragmentManager fm, int container, Context context) {
        this.fragmentManager = fm;
        this.containerId = container;
        this.context = context;

        tabs = new ArrayList<>();
    }

    private Fragment createFragment(int position) {

        TabInfo info = tabs.get(position);
        return Fragment.instantiate(context, info.clazz.getName(), info.args);
    }

    /**
     * For example, container 5 and id 2 give android:switcher:5:2, so each index maps to one
     * fragment per container.
     */
    private static String makeTag(int viewId, long id) {

        return "android:switcher:" + viewId + ":" + id;
    }

    public void addTab(Fragment fragment) {

        tabs.add(new TabInfo(null, fragment.getTag(), fragment.getClass(), fragment.getArguments()));
    }

    public void addTab(String tag, Class<? extends Fragment> cls, Bundle args) {

        tabs.add(new TabInfo(null, tag, cls, args));
    }

    public Fragment getCurrentFragment() {

        return currentFragment;
    }

    public int getCurrentIndex() {

        return currentIndex;
    }

    public void showTab(int index) {

        showTab(index, null);
    }

    public void showTab(int position, Bundle bundle) {

        // currentIndex is updated even when the tab is already shown and the method returns early.
        currentIndex = position;
        long id = getItemId(position);

        String name = makeTag(containerId, id);
        // Lookup by tag also finds fragments already added, including ones the FragmentManager
        // restored, so they are reused instead of added twice.
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        if (fragment != null && fragment == currentFragment) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragment == null) {
            fragment = createFragment(position);
            transaction.add(containerId, fragment, makeTag(containerId, id));

        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // A passed bundle replaces the fragment's arguments, for a fragment that already exists as
        // well as a new one.
        if (null != bundle) {
            fragment.setArguments(bundle);
        }

        transaction.show(fragment);

        // The transaction is committed asynchronously with state loss allowed, so it does not
        // throw after the host has saved its state.
        transaction.commitAllowingStateLoss();

        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false);
            currentFragment.setUserVisibleHint(false);
        }

        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }

        currentFragment = fragment;

        if (listener != null) {
            listener.onTabChanged(position);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {

        this.listener = listener;
    }

    /**
     * The index doubles as the id in the tag, so overriding this changes which tag each tab is
     * stored under.
     */
    public long getItemId(int pos) {

        return pos;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }
}
