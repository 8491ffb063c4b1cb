/*
 * Builds a tabbed screen: it inflates the layout, gives the ViewPager a ShowActivityPagerAdapter,
 * then links the TabLayout to that pager so each tab takes its label from the adapter's
 * getPageTitle.
 */
package com.jalralor.showcase.activityMenuOption;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.R;

public class ShowActivityFragment extends Fragment {
    //GUI
    ViewPager mViewPager;
    View rootView;

    public ShowActivityFragment() {
        // empty constructor.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_show_activity, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.fragment_show_activity_pager);
        // The adapter is given the activity's fragment manager rather than this fragment's child
        // manager, so the tab fragments are held at activity level.
        mViewPager.setAdapter(new ShowActivityPagerAdapter(getActivity().getSupportFragmentManager(), getContext()));

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(mViewPager);

        return rootView;
    }
}
