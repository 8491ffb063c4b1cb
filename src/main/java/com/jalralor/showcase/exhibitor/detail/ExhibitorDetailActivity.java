/*
 * Shows one exhibitor picked by key: onCreate puts ARG_TITLE in the header, inflates the detail
 * layout into the base activity's content container, reads name, booth and description with the
 * EXHIBITOR query and binds the bookmark row for the same key. A booth number makes the booth text
 * open FloorPlan2Activity with that number.
 */
package com.jalralor.showcase.exhibitor.detail;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.Activities.FloorPlan2Activity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.bookmark.BookmarkRow;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.exhibitor.list.ExhibitorQuery;

/**
 * One exhibitor (ARG_KEY_ID, ARG_TITLE): name, booth, description and its bookmark (planner
 * subtype 2). The booth opens the floor plan with a pin on it.
 */
public class ExhibitorDetailActivity extends BaseActivity {

    /**
     * Subtype handed to BookmarkRow so the bookmark is kept as an exhibitor one.
     */
    private static final int EXHIBITOR_SUBTYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra("ARG_TITLE"));
        String keyID = getIntent().getStringExtra("ARG_KEY_ID");

        // With a root given, inflate attaches the layout to the container and returns the
        // container, so the lookups below search inside it.
        View content = getLayoutInflater().inflate(R.layout.activity_exhibitor_detail, (FrameLayout) findViewById(R.id.content_container));
        TextView booth = (TextView) content.findViewById(R.id.exhibitor_detail_booth);
        // Columns are read by position in the query's order: 0 company_name, 1 booth_no, 2
        // description. There is no catch, so a failing query reaches the caller; the finally block
        // only closes the cursor.
        Cursor cursor = DatabaseHelper.getInstance(this).db.rawQuery(ExhibitorQuery.EXHIBITOR, new String[]{keyID});
        try {
            if (cursor.moveToFirst()) {
                ((TextView) content.findViewById(R.id.exhibitor_detail_name)).setText(cursor.getString(0));
                final String boothNo = cursor.getString(1);
                // With no booth number the booth view keeps its layout text and gets no click
                // handler.
                if (!TextUtils.isEmpty(boothNo)) {
                    booth.setText("Booth " + boothNo);
                    booth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ExhibitorDetailActivity.this, FloorPlan2Activity.class);
                            intent.putExtra(FloorPlan2Activity.ARG_INDIVIDUAL_MAP_FUNCTION, true);
                            intent.putExtra(FloorPlan2Activity.ARG_INDIVIDUAL_BOOTH_NUMBER, boothNo);
                            startActivity(intent);
                        }
                    });
                }
                ((TextView) content.findViewById(R.id.exhibitor_detail_description)).setText(cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        // Bound even when no row was found, with the same key.
        new BookmarkRow(content).bind(this, keyID, EXHIBITOR_SUBTYPE);
    }
}
