/*
 * Supplies the tab pages for the activity screen: getCount fixes how many pages exist, getItem
 * builds a new fragment for a position, and getPageTitle labels that tab from the matching array
 * entry. Positions 0, 1 and 2 map to the notification list, the message feed and the user message
 * list, and any other position gets an empty Fragment.
 */
package com.jalralor.showcase.activityMenuOption;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalralor.showcase.notification.NotificationListFragment;
import com.jalralor.showcase.showmessage.ShowMessageFragment;
import com.jalralor.showcase.user_messages.UserMessageListFragment;

public class ShowActivityPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    static final int SHOW_ANNOUNCEMENTS = 0;
    static final int SHOW_MESSAGES = 1;
    static final int USER_MESSAGES = 2;
    /**
     * PAGE_COUNT has to match the length of tabTitles and the switch cases; a larger count would
     * make getPageTitle index past the array for the extra position.
     */
    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[] {
            "Notifications",
            "Feed",
            "Messages"
    };

    public ShowActivityPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        switch (position) {
            case SHOW_ANNOUNCEMENTS:
                f = new NotificationListFragment();

                // Only the notifications page receives arguments, and its title argument
                // "Notification" differs from the tab label "Notifications".
                Bundle bundle = new Bundle();
                bundle.putString("ARG_TITLE", "Notification");
                f.setArguments(bundle);

                break;
            case SHOW_MESSAGES:
                f = new ShowMessageFragment();
                break;
            case USER_MESSAGES:
                f = new UserMessageListFragment();
                break;
            default:
                // should never happen bub I'll leave a blank fragment just in case
                f = new Fragment();
        }

        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
