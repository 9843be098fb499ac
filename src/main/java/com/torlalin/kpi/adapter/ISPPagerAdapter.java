/*
 * Gives a pager two fragment pages: position 0 creates a new ISPCustomerFragment and position 1 a
 * new ISPBIFragment, titled "Tab-1" and "Tab-2".
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torlalin.kpi.fragment.ISPBIFragment;
import com.torlalin.kpi.fragment.ISPCustomerFragment;

public class ISPPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private String[] tabTitles = new String[]{"Customer", "Quality", "BI"};

    public ISPPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * The state pager asks for a page only when it has none saved, so each call returns a new
     * fragment. The count of 2 keeps positions at 0 and 1.
     */
    public Fragment getItem(int i) {
        if (i == 0) {
            return new ISPCustomerFragment();
        }
        return i == 1 ? new ISPBIFragment() : null;
    }

    public int getCount() {
        return 2;
    }

    public CharSequence getPageTitle(int i) {
        if (i == 0) {
            return "Tab-1";
        }
        return i == 1 ? "Tab-2" : null;
    }
}
