/*
 * Serves a fixed list of fragments to a ViewPager: getItem returns the list entry at the position
 * and getCount its size. The list is supplied only by the two-argument constructor.
 * FragmentPagerAdapter calls getItem only for positions it has no fragment for, so fragments
 * restored by the manager are reused.
 */
package com.wt.beltanex.worker.redpackage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class RedPacketAdapter extends FragmentPagerAdapter {

	List<Fragment> fragmentsList;
	
	public RedPacketAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public RedPacketAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentsList=fragments;
	}

	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

}
