/*
 * Serves a fixed list of fragments to a view pager in list order: position N returns the Nth
 * fragment and the page count is the list size. refresh asks the pager to recheck its data.
 */
package com.lorsavel.meizhuang.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> list;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Fragment getItem(final int ponsion) {
		return list.get(ponsion);
	}
}
