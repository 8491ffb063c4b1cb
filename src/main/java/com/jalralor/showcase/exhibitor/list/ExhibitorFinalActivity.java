/*
 * Lists exhibitors and opens ExhibitorDetailActivity for the tapped one. onCreate picks one of
 * three queries by ARG_CODE, copies each row into a key, name and booth triple, and shows them
 * through an ArrayAdapter whose rows take the name as title and "Booth n" as subtitle. The
 * ARG_KEY_ID and ARG_TITLE names carry the tapped exhibitor's key and name to the detail screen,
 * which reads the same names.
 */
package com.jalralor.showcase.exhibitor.list;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.exhibitor.detail.ExhibitorDetailActivity;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * The exhibitors: all of them, the bookmarked ones (ARG_CODE 2) or those of a product category
 * (ARG_CODE 66 with ARG_KEY_ID).
 */
public class ExhibitorFinalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String ARG_KEY_ID = "ARG_KEY_ID";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CODE = "ARG_CODE";

    /**
     * Each entry is {key_id, company_name, booth_no}; the adapter and onItemClick index this same
     * list, so positions line up.
     */
    private final List<String[]> exhibitors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra(ARG_TITLE));

        // A missing code reads as 0 and, like any code other than 2 and 66, lists every exhibitor
        // of the show.
        int code = getIntent().getIntExtra(ARG_CODE, 0);
        String showKey = KeyKeeper.getInstance(this).getShowKey();
        Cursor cursor;
        if (code == 2) {
            // The planner query takes no arguments; every query must still return columns named
            // key_id, company_name and booth_no, because the loop below finds them by name.
            cursor = DatabaseHelper.getInstance(this).db.rawQuery(MyPlannerQuery.getInstance(this).myExhibitors(), null);
        } else if (code == 66) {
            cursor = DatabaseHelper.getInstance(this).db.rawQuery(ExhibitorQuery.CATEGORY_EXHIBITORS,
                    new String[]{showKey, getIntent().getStringExtra(ARG_KEY_ID)});
        } else {
            cursor = DatabaseHelper.getInstance(this).db.rawQuery(ExhibitorQuery.ALL_EXHIBITORS, new String[]{showKey});
        }
        try {
            // No catch: a failing query or read ends onCreate with the exception, and the finally
            // block only closes the cursor.
            while (cursor.moveToNext()) {
                exhibitors.add(new String[]{cursor.getString(cursor.getColumnIndex("key_id")),
                        cursor.getString(cursor.getColumnIndex("company_name")), cursor.getString(cursor.getColumnIndex("booth_no"))});
            }
        } finally {
            cursor.close();
        }

        ListView listView = showListView();
        listView.setAdapter(new ArrayAdapter<String[]>(this, R.layout.view_item_row, R.id.item_title, exhibitors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses view_item_row and puts the array's toString in
                // item_title; the lines below overwrite it with the name.
                View row = super.getView(position, convertView, parent);
                String[] exhibitor = exhibitors.get(position);
                ((TextView) row.findViewById(R.id.item_title)).setText(exhibitor[1]);
                ((TextView) row.findViewById(R.id.item_subtitle)).setText(TextUtils.isEmpty(exhibitor[2]) ? "" : "Booth " + exhibitor[2]);
                return row;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExhibitorDetailActivity.class);
        intent.putExtra(ARG_KEY_ID, exhibitors.get(position)[0]);
        intent.putExtra(ARG_TITLE, exhibitors.get(position)[1]);
        startActivity(intent);
    }
}
