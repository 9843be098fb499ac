/*
 * Supplies pages for a pager titled "FTD" and "MTD". It builds ISPCustomerFragment for position 0
 * and ISPQualityFragment for position 1. The page count is the title array's length, so adding a
 * title adds a page position.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torlalin.kpi.fragment.ISPBIFragment;
import com.torlalin.kpi.fragment.ISPCustomerFragment;
import com.torlalin.kpi.fragment.ISPQualityFragment;

public class InstallerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position; its length is the value getCount returns.
     */
    private String tabTitles[] = new String[] { "FTD", "MTD"};
    private Context context;

    public InstallerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this when it needs a fragment for a position, and each
        // call returns a new instance.
        switch (position) {
            case 0:
                return new ISPCustomerFragment();
            case 1:
                return new ISPQualityFragment();
            case 2:
                return new ISPBIFragment();

        }
        return null;
    }

    @Override
    public int getCount() {
        // This count limits the positions the pager asks getItem and getPageTitle for.
        return tabTitles.length;
    }

}
