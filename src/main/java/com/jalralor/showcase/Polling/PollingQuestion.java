/*
 * Reads poll questions, their answers and response tallies from the attached SHOW_DB and USER_DB
 * schemas, and records the user's answer as a planner row. answerCounts gives each answer's
 * combined tally, which questionCount sums and the polling activities display.
 * checkIfUserAnswerQuestion looks for the user's own active response. Every query goes through the
 * shared DatabaseHelper connection and names both schemas.
 */
package com.jalralor.showcase.Polling;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll question of the show (SHOW_DB.inv_mast type 700) and its answers (inv_detail type 701
 * under it). A response is a net_itinerary row of type 656, sub_type 21, linked to the chosen
 * answer: the other attendees' come with the show's database, the user's own is kept in the user
 * database under the user's application key.
 */
public class PollingQuestion {

    private static final int RESPONSE_SUBTYPE = 21;

    /**
     * Bind order matters: first the question key, which is the answer's parent_key, then the
     * user's application key as the planner parent_key.
     */
    private static final String USER_RESPONSE = "select planner.key_id from USER_DB.net_itinerary as planner "
            + "join SHOW_DB.inv_detail as answer on answer.key_id = planner.link_key and answer.parent_key = ? "
            + "where planner.type = 656 and planner.sub_type = 21 and planner.active = 1 and planner.parent_key = ?";

    /**
     * Counts from both schemas are added, so 3 attendee responses in SHOW_DB plus the user's 1 in
     * USER_DB report 4 for that answer.
     */
    private static final String ANSWER_COUNTS = "select answer.key_id, answer.title, "
            + "(select count(*) from SHOW_DB.net_itinerary as response where response.link_key = answer.key_id "
            + "and response.type = 656 and response.sub_type = 21 and response.active = 1) + "
            + "(select count(*) from USER_DB.net_itinerary as response where response.link_key = answer.key_id "
            + "and response.type = 656 and response.sub_type = 21 and response.active = 1) as responses "
            + "from SHOW_DB.inv_detail as answer where answer.parent_key = ? and answer.type = 701 and answer.active = 1 "
            + "order by answer.display_order, answer.title";

    private static final String ACTIVE_QUESTIONS = "select key_id, title from SHOW_DB.inv_mast "
            + "where type = 700 and active = 1 order by display_order, title";

    private final String questionKey;
    private final String question;
    /**
     * Not computed by this class; it stays false until setDidUserAnswerQuestion is called.
     */
    private Boolean didUserAnswerQuestion = false;

    public PollingQuestion(String questionKey, String question) {
        this.questionKey = questionKey;
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionKey() {
        return questionKey;
    }

    public Boolean getDidUserAnswerQuestion() {
        return didUserAnswerQuestion;
    }

    public void setDidUserAnswerQuestion(Boolean didUserAnswerQuestion) {
        this.didUserAnswerQuestion = didUserAnswerQuestion;
    }

    /**
     * The show's active poll questions.
     */
    public static ArrayList<PollingQuestion> activeQuestions(Context context) {
        ArrayList<PollingQuestion> questions = new ArrayList<>();
        // Null selection arguments, because this query has no placeholders.
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(ACTIVE_QUESTIONS, null);
        try {
            while (cursor.moveToNext()) {
                questions.add(new PollingQuestion(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return questions;
    }

    public static boolean checkIfUserAnswerQuestion(Context context, String questionKey) {
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(USER_RESPONSE,
                new String[]{questionKey, String.valueOf(KeyKeeper.getInstance(context).getApplicationKey())});
        try {
            // Any matching row counts as answered, even when repeated answers have left several
            // rows.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Responses to the question, everyone's.
     */
    public static int questionCount(Context context, String questionKey) {
        int count = 0;
        for (String[] answer : answerCounts(context, questionKey)) {
            // Parses the responses column, so answers counted 2, 0 and 5 give 7; a question with
            // no active answers gives 0.
            count += Integer.parseInt(answer[2]);
        }
        return count;
    }

    /**
     * Each answer of the question as {key, title, number of responses}.
     */
    public static List<String[]> answerCounts(Context context, String questionKey) {
        List<String[]> answers = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(ANSWER_COUNTS, new String[]{questionKey});
        try {
            while (cursor.moveToNext()) {
                // The count is kept as text so all three fields fit one String[]; callers parse
                // index 2 back with Integer.parseInt.
                answers.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            cursor.close();
        }
        return answers;
    }

    /**
     * Records the user's choice of an answer, as a planner row of sub_type 21.
     */
    public static void answer(Context context, String answerKey) {
        // Reuses the planner's bookmark statement with RESPONSE_SUBTYPE 21, the sub_type the
        // queries above count as a response; if the statement fails, dbaExecutor logs it and does
        // not throw.
        DatabaseHelper.getInstance(context).dbaExecutor(MyPlannerQuery.getInstance(context).getBookmarkQuery(answerKey, RESPONSE_SUBTYPE));
    }
}
