/*
 * Shows the notes screen: background, Up button and "My Notes" header, with AllNoteFragment in the
 * content container.
 */
package com.jalralor.showcase.planner.notes;

import android.os.Bundle;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

/**
 * Hosts AllNoteFragment, the user's notes.
 */
public class AllNotesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("My Notes");
        // After recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, new AllNoteFragment()).commit();
        }
    }
}
