package com.jalralor.showcase.Activities;

import com.jalralor.showcase.session.detail.SessionDetailActivity;

/**
 * The session detail screen as it opens from a landscape list.
 */
public class ExtendSessionActivity extends SessionDetailActivity {
}
