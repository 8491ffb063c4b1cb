/*
 * Hosts the comment screen for one show message. The header reads Comment, and each resume adds a
 * ShowMessageCommentFragment for the message key in the intent extra showMessageKey unless the
 * container already holds a fragment.
 */
package com.jalralor.showcase.showmessage.show_message_comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

public class ShowMessageCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("Comment");
    }

    @Override
    public void onResume() {
        super.onResume();

        setActivityPanel();
    }

    public void setActivityPanel() {

        String showMessageKey = getIntent().getStringExtra("showMessageKey");

        // A fragment is built on every resume but added only when the container is empty; a
        // missing extra gives it a null key.
        ShowMessageCommentFragment showMessageCommentFragment = ShowMessageCommentFragment.newInstance(showMessageKey);
        Fragment leftPanel = getSupportFragmentManager().findFragmentById(R.id.content_container);

        if (leftPanel == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, showMessageCommentFragment).commit();
        }
    }
}
