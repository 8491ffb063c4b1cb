/*
 * Builds SQLite query text for attendee, speaker and profile screens, and runs the
 * question-and-answer lookups itself. Instance methods read the current show and client keys from
 * KeyKeeper through the static context, so getInstance must be called before any of them; the
 * static methods take their keys as arguments instead. For questions and answers,
 * getAllQuestionAnswerGroups calls getQuestions once, then getAnswers once per question, and pairs
 * each question with its answers in a QuestionAnswerGroup. Most methods only return SQL text for
 * the caller to run, while getAnswers and getQuestions open the readable database and close their
 * cursors themselves.
 */
package com.jalralor.showcase.individual;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.ArrayList;

public class IndividualQuery {

    /**
     * Shared by every instance method and replaced on each getInstance call, so the keys used are
     * those of the context most recently passed in.
     */
    static Context context;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * never builds another.
     */
    private static IndividualQuery instance = new IndividualQuery();

    public static IndividualQuery getInstance(Context _context) {
        // Storing the application context rather than the caller's context keeps this static field
        // from holding a shorter-lived context such as an Activity.
        context = _context.getApplicationContext();
        return instance;
    }

    /**
     * Returns only the query text; the caller runs it and reads setup_info from the active
     * frm_mast row of the current show with this type.
     */
    public String checkSetupForUsingMobileUser669() {
        String raw_query = "select frm_mast.setup_info" +
                " FROM frm_mast" +
                " WHERE frm_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" +
                " and frm_mast.active = 1 and frm_mast.type = 991";
        return raw_query;
    }

    /**
     * key_id is aliased as _id because Android's CursorAdapter requires a column with that name.
     * Rows without a first or last name are left out, and lower() makes the last-name sort ignore
     * case.
     */
    public String attendee605(){
        return "select con_parent.last_name, con_parent.first_name, con_parent.key_id as _id, con_parent.parent_key, con_parent.suffix, con_parent.company_name, con_parent.title" +
                " from SHOW_DB.con_parent" +
                " where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" +
                " and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "'" +
                " and con_parent.active = 1 and con_parent.type = 605 and con_parent.sub_type in (5,7)" +
                " and con_parent.last_name is not null and con_parent.first_name is not null and con_parent.status = 3 " +
                " order by lower(con_parent.last_name), con_parent.first_name ";
    }

    /**
     * Same columns and name filters as attendee605, but with a different type and sub_type set. It
     * sorts by last_name without lower(), so the order is case-sensitive here.
     */
    public String attendeeMobileUserOnly669(){
        return "select con_parent.last_name, con_parent.first_name, con_parent.key_id as _id, con_parent.parent_key, con_parent.suffix, con_parent.company_name, con_parent.title" +
                " from SHOW_DB.con_parent" +
                " where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" +
                " and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "'" +
                " and con_parent.active = 1 and con_parent.type = 669 and con_parent.sub_type in (14,1)" +
                " and con_parent.last_name is not null and con_parent.first_name is not null and con_parent.status = 3 " +
                " order by con_parent.last_name, con_parent.first_name";
    }

    /**
     * Label rows may come from either the show or the association, so a label defined at
     * association level still matches answers stored under the show.
     */
    public static String getAttendeeAnswerQuery(String showID, String associationKey, String questionKey, String parentKey) {
            return "select answer_label.key_id, answers.key_id as handoutKey, answer_label.title, answers.description description, answers.parent_key, answer_label.parent_key, answer_label.display_order from SHOW_DB.sur_detail as answers" +
                    " join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.inv_dtl_key and answer_label.show_id in ('" + showID + "', '" + associationKey + "')" +
                    " and answer_label.active = 1 and answer_label.parent_key = '" + questionKey + "'" +
                    " Where answers.show_id = '" + showID + "' and answers.active = 1 and answers.parent_key = '" + parentKey + "'";
    }

    /**
     * Holds the same query as getAttendeeAnswerQuery with five ? placeholders, bound in text
     * order: label show_id twice, the question key, the answer show_id, then the answer parent
     * key.
     */
    private static String getAttendeeAnswerQueryWithArgs() {
        return "select answer_label.key_id, answers.key_id as handoutKey, answer_label.title, answers.description description, answers.parent_key, answer_label.parent_key, answer_label.display_order from SHOW_DB.sur_detail as answers" +
                " join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.inv_dtl_key and answer_label.show_id in (?, ?)" +
                " and answer_label.active = 1 and answer_label.parent_key = ?" +
                " Where answers.show_id = ? and answers.active = 1 and answers.parent_key = ?";
    }

    /**
     * Returns an empty list when nothing matches. If any step throws, the error is only printed,
     * and the list returned holds whatever rows were added before the failure.
     */
    public static ArrayList<QuestionAnswerGroup.Answer> getAnswers(Context context, String showID, String associationKey, String questionKey, String parentKey) {
        Cursor cursor = null;
        ArrayList<QuestionAnswerGroup.Answer> answers = new ArrayList<>();
        try {
            String query = getAttendeeAnswerQueryWithArgs();
            SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
            // showID appears twice because it fills both the first label placeholder and the
            // answers.show_id placeholder. For example, show S, association A, question Q and
            // attendee P bind as S, A, Q, S, P.
            cursor = database.rawQuery(query, new String[]{showID, associationKey, questionKey, showID, parentKey});

            // The getCount check and the moveToFirst check both guard the do-while, which would
            // otherwise read a row before checking that one exists.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // handoutKey is the alias of answers.key_id, so this is the answer row's
                        // own key, while labelKeyID below is the key of its label row.
                        String handoutKeyID = cursor.getString(cursor.getColumnIndex("handoutKey"));
                        String labelKeyID = cursor.getString(cursor.getColumnIndex("answer_label.key_id"));
                        String title = cursor.getString(cursor.getColumnIndex("answer_label.title"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        QuestionAnswerGroup.Answer answer = new QuestionAnswerGroup.Answer(title, labelKeyID, handoutKeyID, description);
                        answers.add(answer);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            // Closed in finally so the cursor is released on success and after a caught exception
            // alike.
            if (cursor != null)
                cursor.close();
        }
        return answers;
    }

    /**
     * formKeysList is inserted into the IN list as given, so the caller must pass keys already
     * formatted for SQL. MAX on the frm_detail columns together with GROUP BY collapses a question
     * linked from several forms into one row, which is then ordered by its highest display order
     * and then by title.
     */
    public static String getAttendeeQuestionsQuery(String showKey, String formKeysList, String associationKey) {
            return "SELECT inv_mast.key_id, inv_mast.title, inv_mast.question_type, MAX(frm_detail.title) as CustomTitle, MAX(frm_detail.display_order) as displayOrder" +
                    " FROM SHOW_DB.inv_mast" +
                    " JOIN SHOW_DB.frm_detail on frm_detail.link_key = inv_mast.key_id and frm_detail.show_id = '" + showKey + "'" +
                    " and frm_detail.parent_key in (" + formKeysList + ") and frm_detail.type = 870 and frm_detail.sub_type in (5, 60) and frm_detail.active = 1" +
                    " WHERE inv_mast.show_id in('" + showKey + "','" + associationKey + "')" +
                    " and inv_mast.active = 1" +
                    " Group by inv_mast.key_id, inv_mast.title, inv_mast.question_type" +
                    " Order by displayOrder, inv_mast.title";
    }

    public static ArrayList<QuestionAnswerGroup.Question> getQuestions(Context context, String clientKey, String showKey) {
        // The form keys are joined with commas: keys a and b give "a,b", which goes inside the IN
        // (...) of the questions query.
        ArrayList<String> formKeys = KeyKeeper.getFormKeys(showKey);
        String formKeyList = TextUtils.join(",", formKeys);
        Log.d("Form Key List", formKeyList);
        String associationKey = KeyKeeper.getAssociationKey(clientKey);
        Log.d("Assoc Key", associationKey);
        Cursor cursor = null;
        ArrayList<QuestionAnswerGroup.Question> questions = new ArrayList<>();
        try {
            String query = getAttendeeQuestionsQuery(showKey, formKeyList, associationKey);
            SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = database.rawQuery(query, null);

            // Any exception is caught below and printed, so callers get an empty or partial list
            // rather than an error.
            if(cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    do {
                        String questionKeyID = cursor.getString(cursor.getColumnIndex("key_id"));
                        String questionTitle = cursor.getString(cursor.getColumnIndex("title"));
                        int questionType = cursor.getInt(cursor.getColumnIndex("question_type"));
                        QuestionAnswerGroup.Question question = new QuestionAnswerGroup.Question(questionTitle, questionKeyID, questionType);
                        questions.add(question);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        } finally{
            if (cursor != null)
                cursor.close();
        }
        return questions;
    }

    /**
     * Runs one answer query per question. For example, three questions with 2, 0 and 1 answers
     * give three groups when onlyQuestionsWithAnswers is false and two groups when it is true,
     * with the empty one dropped.
     */
    public static ArrayList<QuestionAnswerGroup> getAllQuestionAnswerGroups(Context context, String clientKey, String showKey, String associationKey, String attendeeKey, boolean onlyQuestionsWithAnswers){
        ArrayList<QuestionAnswerGroup> questionAnswerGroups = new ArrayList<>();
        ArrayList<QuestionAnswerGroup.Question> questions = getQuestions(context, clientKey, showKey);
        for(int i=0; i < questions.size(); i++){
            QuestionAnswerGroup.Question question = questions.get(i);
            // attendeeKey becomes the answers' parent key, so only that attendee's answers are
            // loaded for each question.
            ArrayList<QuestionAnswerGroup.Answer> answers = getAnswers(context, showKey, associationKey, question.getKeyID(), attendeeKey);
            QuestionAnswerGroup questionAnswerGroup = new QuestionAnswerGroup(question, answers);
            if(onlyQuestionsWithAnswers && answers.size() > 0){
                questionAnswerGroups.add(questionAnswerGroup);
            }
            else if(onlyQuestionsWithAnswers == false) {
                questionAnswerGroups.add(questionAnswerGroup);
            }
        }
        return questionAnswerGroups;
    }

    public String speaker() {
        String raw_query = "select con_parent.last_name, con_parent.first_name, con_parent.key_id as _id, con_parent.parent_key, con_parent.suffix, con_parent.title, con_parent.company_name" +
                " from SHOW_DB.con_parent" +
                " where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" +
                " and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "'" +
                " and con_parent.active = 1 and con_parent.type = 605 and con_parent.sub_type in (30,31,32,34,35)" +
                " and con_parent.last_name is not null and con_parent.first_name is not null" +
                " order by lower(con_parent.last_name) ASC, con_parent.first_name ";
        // The join to con_detail can match one person several times, once per qualifying row, so
        // distinct keeps each person once. COLLATE LOCALIZED is Android's locale-aware collation
        // for the last-name sort.
        raw_query = "select distinct con_parent.key_id as _id, con_parent.last_name, con_parent.first_name, con_parent.parent_key, con_parent.suffix, con_parent.title, con_parent.company_name" +
                " from SHOW_DB.con_parent" +
                " join SHOW_DB.con_detail " +
                " on con_parent.key_id = con_detail.parent_key and con_detail.active= 1 and con_detail.show_id= '" + KeyKeeper.getInstance(context).getShowKey() + "' and con_detail.type=634 and con_detail.sub_type  in (30,31,32,34,35) and con_detail.inv_dtl_key is not null" +
                " where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" +
                " and con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "'" +
                " and con_parent.active = 1 and con_parent.type = 605" +
                " and con_parent.last_name is not null and con_parent.first_name is not null" +
                " order by lower(con_parent.last_name) COLLATE LOCALIZED , con_parent.first_name ";
        return raw_query;
    }

    public String individualDetail(String key_id) {
        // Returns at most the one person with this key. The lookup against sup_pick with an empty
        // client_id adds a second column named country holding a title for the trimmed country
        // code, and phone falls back to con_parent.phone only when work_phone is an empty string.
        String raw_query = "select con_parent.first_name || ' ' || substr(''||con_parent.last_name,  0), con_parent.first_name, con_parent.last_name, con_parent.key_id, con_parent.parent_key, " +
                "con_parent.suffix, con_parent.company_name, con_parent.address1, con_parent.address2, con_parent.city, con_parent.state, con_parent.zip_code, " +
                "con_parent.country, (select title from SHOW_DB.sup_pick where length(client_id) = 0 and value = rtrim(con_parent.country) limit 1) country, " +
                "con_parent.title title, con_parent.credentials, con_parent.email, " +
                "case when length(con_parent.work_phone) = 0 then con_parent.phone else con_parent.work_phone end as phone, " +
                "(select sur_detail.description " +
                "from SHOW_DB.sur_detail, SHOW_DB.inv_mast, SHOW_DB.inv_detail " +
                "Where sur_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and sur_detail.parent_key = con_parent.key_id " +
                "and sur_detail.active = 1 and sur_detail.inv_dtl_key = inv_detail.key_id " +
                "and inv_detail.parent_key = inv_mast.key_id " +
                "and inv_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and inv_mast.active = 1 and inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' " +
                "and inv_mast.net_code = 1018) description, " +
                "planner.key_id yes, planner.description notes from SHOW_DB.con_parent " +
                "left join SHOW_DB.net_itinerary planner on planner.link_key = con_parent.key_id " +
                "and planner.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and planner.type = 656 and planner.sub_type = 3 " +
                "and planner.active = 1 and length(planner.key_id) = 0 " +
                "where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and con_parent.active=1 " +
                "and con_parent.type = 605 and con_parent.key_id = '" + key_id + "'";

        return raw_query;
    }

    public String speakerPhoto(String key_id){
        // The inv_detail and inv_mast joins are scoped by client key rather than show key, while
        // the sur_detail rows themselves must belong to the current show.
        String raw_query = "Select sur_detail.key_id, sur_detail.title as alt_tag, sur_detail.updated from SHOW_DB.sur_detail" +
                " join SHOW_DB.inv_detail on inv_detail.key_id = sur_detail.inv_dtl_key and inv_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_detail.active = 1" +
                " join SHOW_DB.inv_mast on inv_mast.key_id = inv_detail.parent_key and inv_mast.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' and inv_mast.active = 1 and inv_mast.net_code = 1022" +
                " where sur_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and sur_detail.active = 1 and sur_detail.parent_key = '" + key_id + "'";

        // Writes the full query text to the debug log on each call.
        Log.d("did", "speakerPhoto: This is the speaker photo query " + raw_query);

        return raw_query;
    }

    /**
     * inv_mast is an inner join, so a role only appears when its session row is active; inv_detail
     * and rooms are left joins, so sessions without schedule detail or a room still appear with
     * nulls. Sessions whose custom_text4 contains 9 are skipped, but a null custom_text4 is kept.
     */
    public String speakerSessions(String key_id) {
        String raw_query = "select role.inv_dtl_key as key_id, inv_mast.title, inv_detail.custom_date1 as class_start, inv_detail.custom_date2 as class_end, " +
                "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) venue_name, " +
                "rooms.title as room_name, inv_mast.flag_cancelled from SHOW_DB.con_detail as role " +
                "join SHOW_DB.inv_mast on inv_mast.key_id = role.inv_dtl_key and inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active = 1 and inv_mast.type = 671 " +
                "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_detail.active = 1 and inv_detail.type = 671 " +
                "and inv_detail.sub_type = 1 left join SHOW_DB.inv_detail as rooms on rooms.key_id = inv_detail.custom_link1 and rooms.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and rooms.active = 1 " +
                "and rooms.type = 681 " +
                "Where role.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and role.active = 1 and role.type = 634 " +
                "and role.sub_type in (30,31,32,33,34,35) and (inv_mast.custom_text4 not like '%9%' or inv_mast.custom_text4 is null) and role.parent_key = '" + key_id + "' " +
                "order by inv_detail.custom_date1";

        return raw_query;
    }

    /**
     * Only form rows whose linked inv_mast row has a null net_code are returned, in the form's
     * display order.
     */
    public static String speakerQuestion(String showKey) {
        String raw_query = "select inv_mast.title as question_title,inv_mast.question_type as QUESTION_TYPE,inv_mast.net_code, frm_detail.title, frm_detail.sub_type, frm_detail.link_key as key_id" +
                " from SHOW_DB.frm_detail join SHOW_DB.inv_mast on inv_mast.key_id = frm_detail.link_key and inv_mast.show_id = '" + showKey + "' and inv_mast.active = 1" +
                " where frm_detail.show_id = '" + showKey + "' and frm_detail.type = 670 and frm_detail.sub_type in (18) and frm_detail.active = 1 " +
                " and inv_mast.net_code is null" +
                " Order by frm_detail.display_order";

        return raw_query;
    }

    /**
     * Works like getAttendeeAnswerQuery, but label rows must belong to showKey itself, with no
     * association key allowed.
     */
    public static String speakerAnswer(String showKey, String questionKey, String speakerKey){
        String raw_query = "select answer_label.key_id,answers.key_id as handoutKey,answer_label.title, answers.description, answers.parent_key, answer_label.parent_key, answer_label.display_order" +
                " from SHOW_DB.sur_detail as answers" +
                " join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.inv_dtl_key" +
                " and answer_label.show_id = '" + showKey + "' and answer_label.active = 1 and answer_label.parent_key = '" + questionKey + "'" +
                "Where answers.show_id = '" + showKey + "' and answers.active = 1 and answers.parent_key = '" + speakerKey + "' ";
        return raw_query;
    }
}
