/*
 * A pager adapter that serves fragments from a list supplied by the caller, mapping each pager
 * position directly to a list index.
 */
package yjlc.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> listFrag;
	
	public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFrag){
		super(fm);
		
		// The list is kept by reference, so later changes by the caller show up in getCount.
		this.listFrag = listFrag;
	}
	
	@Override
	public int getCount() {
		return listFrag.size();
	}

	@Override
	public Fragment getItem(int position) {
		// position must be a valid index into the list.
		return listFrag.get(position);
	}
	
}
