/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with an optional
 * title per page. The list and titles are held by reference, not copied, and setTitles can swap
 * the titles later.
 */
package com.example.modulecommon.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    String[] titles;
    List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
        this.fragments = fragments;
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list given to the constructor.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are set and non-empty, they are indexed directly by position, so the array
        // needs an entry for every fragment.
        if (titles != null && titles.length > 0) {
            return titles[position];
        }
        // Without titles, the default from the superclass is used, which is null.
        return super.getPageTitle(position);
    }
}
