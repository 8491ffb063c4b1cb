package com.jalralor.showcase.Polling;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalralor.showcase.R;

import java.util.ArrayList;

/**
 * Custom ArrayAdapter responsable bundling our
 * PollingQuestion list of data with R.layout.polling_question_gridview_layout
 * View convertionView. The implemented getView initializes the "Take Poll" button
 * and its corresponsding onClickListener.
 */
public class PollingQuestionAdapter extends ArrayAdapter<PollingQuestion> {

    /**
     * Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's default
     * view creation is never used.
     */
    public PollingQuestionAdapter(Context context, ArrayList<PollingQuestion> pollingQuestions) {
        super(context, 0, pollingQuestions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final PollingQuestion question = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.polling_question_gridview_layout, parent, false);
        }

        Boolean didUserAnswerQuestion = false;

        // Lookup view for data population
        TextView questionTextView = (TextView) convertView.findViewById(R.id.pollingQuestionQuestionTextView);
        Button takePollButton = (Button) convertView.findViewById(R.id.pollingQuestionTakePollButton);
        TextView questionCountTextView = (TextView) convertView.findViewById(R.id.pollingQuestionQuestionCountTextView);

        questionTextView.setText(question.getQuestion());

        // A stored answer switches the button to the chart and marks the item, so the click
        // handler below opens the chart. A recycled row gets its label back otherwise.
        if (PollingQuestion.checkIfUserAnswerQuestion(getContext(), question.getQuestionKey())) {
            takePollButton.setText("Go to Chart");
            question.setDidUserAnswerQuestion(true);
        } else {
            takePollButton.setText("Take Poll");
        }

        // The count is read for every row bind, for example 12 shows as "12 Responses".
        int questionCount = PollingQuestion.questionCount(getContext(), question.getQuestionKey());
        String questionCountString = questionCount + " Responses";
        questionCountTextView.setText(questionCountString);


        takePollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's context is cast to AppCompatActivity, so the adapter must be built
                // with an activity, not an application context.
                final AppCompatActivity activity = (AppCompatActivity) getContext();
                // The flag is read at click time, so it reflects the last bind of this row.
                if (question.getDidUserAnswerQuestion()) {
                    Intent intent = new Intent(getContext(), PollingChartActivity.class);
                    // Both screens get the same "questionKey" and "questionString" extras; keep
                    // these names in step with what the activities read.
                    intent.putExtra("questionKey", question.getQuestionKey());
                    intent.putExtra("questionString", question.getQuestion());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PollingAnswerActivity.class);
                    intent.putExtra("questionKey", question.getQuestionKey());
                    intent.putExtra("questionString", question.getQuestion());
                    // NO_HISTORY keeps the answer screen off the back stack once the user leaves
                    // it, so Back does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    activity.startActivity(intent);
                }
            }
        });


        // Return the completed view to render on screen
        return convertView;
    }


}
