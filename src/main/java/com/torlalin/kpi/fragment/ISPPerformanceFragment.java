package com.torlalin.kpi.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlalin.kpi.R;
import com.torlalin.kpi.adapter.ISPPagerAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class ISPPerformanceFragment extends Fragment {

    public static String TAG = "ISPPerformanceFragment";
    TabLayout tabLayout;
    ViewPager viewPager;
    ISPPagerAdapter ispPagerAdapter;

    public ISPPerformanceFragment() {
        // Required empty public constructor
    }


    /**
     * Shows the ISP performance pages as tabs backed by a ViewPager.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_ispperformance, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The adapter is built with this fragment's child fragment manager, so the pages are
        // managed as children of this fragment.
        ispPagerAdapter= new ISPPagerAdapter(getChildFragmentManager(),getActivity());
        viewPager.setAdapter(ispPagerAdapter);
        ispPagerAdapter.notifyDataSetChanged();

        // This must come after setAdapter, because the tabs are created from the adapter's pages
        // and titles at the time of this call.
        tabLayout.setupWithViewPager(viewPager);
        // GRAVITY_FILL spreads the tabs across the full width; it applies when the tab mode is
        // fixed.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);



        return view;


    }

}
