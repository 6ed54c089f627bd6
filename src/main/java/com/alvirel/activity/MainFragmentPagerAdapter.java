/*
 * Serves a fixed list of fragments to a ViewPager: each position maps straight to a list index,
 * and the page count is the list size.
 */
package com.alvirel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

//ViewPager适配器
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentsList;

    public MainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentsList = fragments;
    }

    public Fragment getItem(int id) {
        // The index is used as it is, so the pager's page order follows the order of the list
        // passed to the constructor.
        return fragmentsList.get(id);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int getCount() {
        return fragmentsList.size();
    }
}
