/*
 * Holds one question and the answers loaded for it, as built by
 * IndividualQuery.getAllQuestionAnswerGroups. Both nested types are plain value holders filled
 * from cursor columns.
 */
package com.jalralor.showcase.individual;

import java.util.ArrayList;

public class QuestionAnswerGroup {

    private Question mQuestion;
    private ArrayList<Answer> mAnswers;

    /**
     * The list passed in is stored as is and returned by getAnswers, so any change a caller makes
     * to it is seen through this group.
     */
    QuestionAnswerGroup(Question question, ArrayList<Answer> answers){
        mQuestion = question;
        mAnswers = answers;
    }

    public Question getQuestion(){
        return mQuestion;
    }

    public ArrayList<Answer> getAnswers(){
        return mAnswers;
    }

    public static class Answer {

        private String mTitle;
        private String mHandoutKey;
        private String mDescription;
        private String mLabelKeyID;

        /**
         * The parameter order (title, label key, handout key, description) differs from the field
         * order, so callers must match this constructor's order.
         */
        public Answer(String title, String labelkeyID, String handoutKey, String description) {
            mTitle = title;
            mHandoutKey = handoutKey;
            mDescription = description;
            mLabelKeyID = labelkeyID;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getHandoutKey() {
            return mHandoutKey;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getLabelKeyID(){
            return mLabelKeyID;
        }

    }

    public static class Question {

        private String mTitle;
        private String mKeyID;
        private int mQuestionType;

        public Question(String title, String keyID, int questionType) {
            mTitle = title;
            mKeyID = keyID;
            mQuestionType = questionType;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getKeyID() {
            return mKeyID;
        }

        public int getQuestionType() {
            return mQuestionType;
        }

    }

}
