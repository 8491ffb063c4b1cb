/*
 * Lists the answers of the poll question whose key and text arrive as intent extras, and records
 * the answer the user taps before closing. It reads PollingQuestion.answerCounts once in onCreate
 * and keeps those rows. A tapped list position is mapped back to the answer key at index 0 of the
 * matching row.
 */
package com.jalralor.showcase.Polling;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalralor.showcase.Activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of one poll question (questionKey, questionString); choosing one records it.
 */
public class PollingAnswerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows of {key, title, responses} in list order; the adapter shows index 1, so list item n is
     * row n here.
     */
    private List<String[]> answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra("questionString"));

        answers = PollingQuestion.answerCounts(this, getIntent().getStringExtra("questionKey"));
        List<String> titles = new ArrayList<>();
        for (String[] answer : answers) {
            titles.add(answer[1]);
        }
        ListView listView = showListView();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 0 is the answer key, and finish() closes the screen after a single choice.
        PollingQuestion.answer(this, answers.get(position)[0]);
        Toast.makeText(this, "Thank you for your answer", Toast.LENGTH_SHORT).show();
        finish();
    }
}
