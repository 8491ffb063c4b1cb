package com.jalralor.showcase.Polling;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one poll question (questionKey, questionString): each answer with its number of
 * responses and a bar of that length.
 */
public class PollingChartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra("questionString"));

        List<String> rows = new ArrayList<>();
        for (String[] answer : PollingQuestion.answerCounts(this, getIntent().getStringExtra("questionKey"))) {
            int responses = Integer.parseInt(answer[2]);
            rows.add(answer[1] + "\n" + new String(new char[responses]).replace('\0', '\u2588') + " " + responses);
        }
        ListView listView = (ListView) getLayoutInflater().inflate(R.layout.fragment_list_view,
                (FrameLayout) findViewById(R.id.content_container)).findViewById(R.id.listView_general);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
