/*
 * Supplies the three tabs of a ViewPager: client messages, show messages and user conversations.
 * getItem creates a new fragment for a position whenever FragmentPagerAdapter needs one, and
 * getPageTitle labels the tab from the same position.
 */
package com.jalralor.showcase.user_messages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalralor.showcase.showmessage.ShowMessageFragment;
import com.jalralor.showcase.shownotification.ShowNotificationFragment;

public class UserMessagePagerAdapter extends FragmentPagerAdapter {
     /**
      * Must equal the length of tabTitles, because getPageTitle indexes that array directly.
      */
     final int PAGE_COUNT = 3;
     private String tabTitles[] =
                    new String[] { "Client Message", "Show Messsage", "User Message" };
    private Context context;

    public UserMessagePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 map to their own fragments. Every other position, which within
        // PAGE_COUNT means 2, gives UserMessageListFragment.
        return  (position == 0)? new ShowNotificationFragment(): (position ==1)? new ShowMessageFragment(): new UserMessageListFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
