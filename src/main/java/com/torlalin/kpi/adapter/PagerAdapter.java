package com.torlalin.kpi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torlalin.kpi.fragment.BIFragment;
import com.torlalin.kpi.fragment.CustomerFragment;
import com.torlalin.kpi.fragment.QualityFragment;

/**
 * Supplies the three tab pages, Customer, Quality and BI, to a ViewPager through
 * FragmentStatePagerAdapter, with tab titles taken from a fixed array. The count is the array
 * length, 3, which matches the three cases in getItem.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Order must match the getItem cases, since position 1 is titled "Quality" and builds
     * QualityFragment.
     */
    private String tabTitles[] = new String[] { "Customer", "Quality", "BI" };
    private Context context;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that go off screen and call this again, so each
     * call must return a new fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
               return new CustomerFragment();

            case 1:
                return new QualityFragment();

            case 2:
                return new BIFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
