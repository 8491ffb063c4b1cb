/*
 * Loads the user's documents once, for the current show and application key, and shows them in a
 * list. A pick hands the document's fields to MyDoc.downlaodMyDoc to open it again. myDocs backs
 * both the adapter and the click handler, so list positions and documents always match.
 */
package com.jalralor.showcase;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.List;

/**
 * The documents the user downloaded for the show; a pick opens it again.
 */
public class MyDocumentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<MyDoc> myDocs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("My Documents");

        myDocs = MyDoc.getMyDocs(KeyKeeper.getInstance(this).getShowKey(), KeyKeeper.getInstance(this).getApplicationKey(), this);
        ListView listView = showListView();
        listView.setAdapter(new ArrayAdapter<MyDoc>(this, R.layout.view_item_row, R.id.item_title, myDocs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or recycles view_item_row and puts the item's toString in
                // item_title; the lines below then overwrite both text fields with the real
                // values.
                View row = super.getView(position, convertView, parent);
                MyDoc myDoc = myDocs.get(position);
                ((TextView) row.findViewById(R.id.item_title)).setText(myDoc.getDocTitle());
                ((TextView) row.findViewById(R.id.item_subtitle)).setText(myDoc.getHasCustomFlag() ? myDoc.getSessionTitle() : myDoc.getSpeakerName());
                return row;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyDoc myDoc = myDocs.get(position);
        // The custom flag is passed in string form through String.valueOf, together with the
        // description, key, title and document type.
        MyDoc.downlaodMyDoc(String.valueOf(myDoc.getCustomFlag()), myDoc.getDescription(), myDoc.getDocKey(), myDoc.getDocTitle(), this, myDoc.getMyDocType());
    }
}
