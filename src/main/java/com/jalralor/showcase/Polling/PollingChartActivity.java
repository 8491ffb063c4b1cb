package com.jalralor.showcase.Polling;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.jalralor.showcase.Activities.BaseActivity;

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
        showListView().setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
