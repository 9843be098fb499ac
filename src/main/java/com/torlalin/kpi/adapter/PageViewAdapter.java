/*
 * Supplies the tab pages of a ViewPager through FragmentPagerAdapter, creating a customer, quality
 * or BI fragment for positions 0 to 2. The page count is whatever tabCount the caller passes in,
 * so it must match the number of tabs shown.
 */
package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.torlalin.kpi.fragment.BIFragment;
import com.torlalin.kpi.fragment.CustomerFragment;
import com.torlalin.kpi.fragment.QualityFragment;

/**
 * FragmentPagerAdapter keeps visited fragments in memory, so each of the three pages is built once
 * per FragmentManager.
 */
public class PageViewAdapter extends FragmentPagerAdapter {

    private Context myContext;
    /**
     * getItem returns null for positions above 2, so tabCount must be at most 3.
     */
    int tabCount;

    //Constructor to the class
    public PageViewAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
        Log.e("tab",""+tabCount);
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // A fresh fragment is created only when FragmentPagerAdapter has none stored for this
            // position; afterwards it reuses the instance it keeps.
            case 0:
                CustomerFragment customerFragment = new CustomerFragment();
                return customerFragment;
            case 1:
                QualityFragment qualityFragment = new QualityFragment();
                return qualityFragment;
            case 2:
                BIFragment biFragment = new BIFragment();
                return biFragment;
            default:
                return null;
        }
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
