/*
 * Builds the ordered list of Detail rows for one individual's detail screen. It runs several
 * database queries in sequence over one reused cursor. The individual's record gives a header row,
 * a bookmark row and an optional bio. Each show-wide speaker question is then matched against this
 * individual's answers, with handout answers held aside and appended under a "Docs" header.
 * Attendees also get their question-answer groups, and the linked sessions come last under a
 * "Sessions" header. Any exception is printed, and the rows built up to that point are returned.
 */
package com.jalralor.showcase.individual.detail;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.custom_array.Detail;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.individual.IndividualQuery;
import com.jalralor.showcase.individual.QuestionAnswerGroup;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.webServices.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * call() does all its database work on the calling thread; implementing Callable lets the same
 * work also be handed to an executor.
 */
public class IndividualDetailDataSet implements Callable<List<Detail>> {

	/**
	 * Net codes compared against netCode: ATTENDEE_NET_CODE changes the bookmark subtype and adds
	 * attendee question-answer groups, while SPEAKER_NET_CODE is checked by the fragment to fire
	 * tracking.
	 */
	public static final int SPEAKER_NET_CODE =  12;
	public static final int ATTENDEE_NET_CODE = 39;
	
	/**
	 * Filled from the individual row during call() and reused for the bookmark label and bio
	 * header; they stay null when no row is found.
	 */
	String firstName;
	String lastName;

	protected int netCode;
	protected String key_id;
	protected Context context;
	protected Activity activity;
	/**
	 * Only chooses the header row's int1, which is 5 when true and 1 when false.
	 */
	protected Boolean hasrightPanel_ = false;

	public IndividualDetailDataSet(Context context_, int netcode, String key_id, Boolean hasrightPanel) {
		context = context_;
		netCode = netcode;
		// The cast means the context passed in must be an Activity, or construction throws
		// ClassCastException.
		activity = (Activity) context_;
		this.key_id = key_id;
		hasrightPanel_ = hasrightPanel;
	}

	@Override
	public List<Detail> call() throws Exception {
	    
	    // Handout rows are collected here, not in detailList, so they can all be placed after
	    // every question and answer row under a single "Docs" header.
	    List<Detail> speakerAnswerHandouts = new ArrayList<Detail>();
	    
	    // The bookmark row's int2 is 12 for attendees and 3 for every other net code.
	    int subTypeForBookmark;
        if(netCode == ATTENDEE_NET_CODE) {
            subTypeForBookmark = 12;
        } else {
            subTypeForBookmark = 3;
        }
	    
		List<Detail> detailList = new ArrayList<Detail>();
		// Both SQL strings are built from key_id before the try, so only the query runs that use
		// them are covered by the catch.
		String getIndividualInformation = IndividualQuery.getInstance(context)
				.individualDetail(key_id);
		String getIndividualSessions = IndividualQuery.getInstance(context)
				.speakerSessions(key_id);
		Cursor cursor = null;
		
		try {
			// The database is attached before any rawQuery on its db handle.
			DatabaseHelper.getInstance(context).attach();

			cursor = DatabaseHelper.getInstance(context).db.rawQuery(getIndividualInformation, null);
			int record = cursor.getCount();

			// With no matching row, no header, bookmark or bio rows are added, but the question
			// and session queries below still run.
			if (record != 0) {
				if (cursor.moveToFirst()) {
                    firstName = cursor.getString(cursor.getColumnIndex("first_name"));
                    lastName = cursor.getString(cursor.getColumnIndex("last_name"));

                    String individualBio = cursor.getString(cursor.getColumnIndex("description"));
                    String individualCompany = cursor.getString(cursor.getColumnIndex("company_name"));
                    String individualPosition = cursor.getString(cursor.getColumnIndex("title"));
                    String individualParentKey = cursor.getString(cursor.getColumnIndex("parent_key"));
                    String individualCredentials = cursor.getString(cursor.getColumnIndex("credentials"));
                    String image_url = Image.getInstance(context).getCrmImage(individualParentKey);
                    // The header shows "Last, First" and the bookmark shows "First Last"; for
                    // example first "Ann" and last "Lee" give "Lee, Ann" and "Ann Lee".
                    String individualName = lastName + ", " + firstName;

                    // Null or empty credentials become "", so string6 of the header is never null.
                    if(TextUtils.isEmpty(individualCredentials)) {
                        individualCredentials = "";
                    }


                    Detail individualDetail1 = new Detail();
                    // Both branches set the same image URL; only int1 differs between them.
                    if(hasrightPanel_) {
                        individualDetail1.setInt1(5);
                        individualDetail1.setString7(image_url);
                    } else {
                        individualDetail1.setInt1(1);
                        individualDetail1.setString7(image_url);
                    }

                    individualDetail1.setString1(individualName);
                    individualDetail1.setString2(individualPosition);
                    individualDetail1.setString3(individualCompany);
                    individualDetail1.setString4(key_id);
                    individualDetail1.setString5(individualParentKey);
                    individualDetail1.setString6(individualCredentials);
                    individualDetail1.setInt2(netCode);
                    detailList.add(individualDetail1);

                    // Bookmark button
                    Detail button = new Detail();
                    button.setInt1(4);
                    button.setString1(key_id);
                    button.setString2(firstName + " " + lastName);
                    button.setInt2(subTypeForBookmark);
                    detailList.add(button);
                    
                    // Bio header and text, only when a bio exists
                    if(!TextUtils.isEmpty(individualBio)) {
                        Detail bioHeader = new Detail();
                        bioHeader.setInt1(0);
                        // For first name "Ann" the header reads "About Ann"; the bio text row
                        // follows it directly.
                        bioHeader.setString1("About " + firstName);
                        detailList.add(bioHeader);

                        Detail bioText = new Detail();
                        bioText.setInt1(2);
                        bioText.setString1(individualBio);
                        detailList.add(bioText);
                    }

				}
			}

			// The show key scopes the question query to the current show.
			String thisShowKey = KeyKeeper.getInstance(context).getShowKey();
			// The individual cursor is closed before the variable is reassigned, so it is not left
			// open.
			cursor.close();
			cursor = DatabaseHelper.getInstance(context).db
					.rawQuery(IndividualQuery.speakerQuestion(thisShowKey), null);

			int questionCount = cursor.getCount();

			if (questionCount != 0) {
				if (cursor.moveToFirst()) {

					do {
					    String thisQuestionKey = cursor.getString(cursor.getColumnIndex("key_id"));
					    String question = cursor.getString(cursor.getColumnIndex("question_title"));
						int questionType = cursor.getInt(cursor.getColumnIndex("QUESTION_TYPE"));

                        // For each show question, a second cursor fetches only this individual's
                        // answers to it, keyed by show, question and key_id.
                        String getSessionAnswerQuery = IndividualQuery.speakerAnswer(thisShowKey,
                                                            thisQuestionKey, key_id);
                        Cursor answerCursor = DatabaseHelper.getInstance(context)
                                .db.rawQuery(getSessionAnswerQuery, null);
                        
                        int answerCount = answerCursor.getCount();

                        if (answerCount != 0) {
                            // The question title row appears only when answers exist, the title is
                            // non-empty and it is not "Speaker File Upload"; answers to a skipped
                            // title are still listed.
                            if (!TextUtils.isEmpty(question) &&
                                    !question.equals("Speaker File Upload")) {
                                Detail questionItem = new Detail();
                                questionItem.setInt1(6);
                                questionItem.setString1(question);
                                detailList.add(questionItem);
                            }

                            if (answerCursor.moveToFirst()) {
                                do {
                                    String answer = answerCursor.getString(answerCursor
                                                        .getColumnIndexOrThrow("title"));
                                    String answerDesciption = answerCursor.getString(answerCursor
                                                            .getColumnIndex("description"));
                                    String answerHandoutKey = answerCursor.getString(answerCursor
                                                            .getColumnIndex("handoutKey"));

                                    // Type 9 answers also become handout rows: int1 8 with the
                                    // handout key in string2, labelled by the title or, when that
                                    // is empty, by the description. Execution then falls through
                                    // to the plain-answer check below, so a type 9 answer with a
                                    // title also appears as a text row.
                                    if(questionType == 9) {
                                        Detail speakerAnswerHandout = new Detail();
                                        speakerAnswerHandout.setAnswerHandout(true);
                                        speakerAnswerHandout.setInt1(8);
                                        speakerAnswerHandout.setString2(answerHandoutKey);
                                        if(TextUtils.isEmpty(answer)) {
                                            speakerAnswerHandout.setString1(answerDesciption);
                                        } else {
                                            speakerAnswerHandout.setString1(answer);
                                        }

                                        speakerAnswerHandouts.add(speakerAnswerHandout);
                                    }

                                    // Answers with an empty title add no text row, even if they
                                    // have a description.
                                    if(!TextUtils.isEmpty(answer)){
                                        Detail answerItem = new Detail();
                                        answerItem.setInt1(7);

                                        // A title "Yes" with description "Details" becomes
                                        // "Yes\nDetails"; an empty description leaves just "Yes".
                                        if (!TextUtils.isEmpty(answerDesciption)) {
                                            answer = answer + "\n" + answerDesciption;
                                        }

                                        answerItem.setString1(answer);
                                        detailList.add(answerItem);
                                    }
                                } while (answerCursor.moveToNext());
                            }
                        }

                        // The per-question cursor is closed whether or not it returned rows.
                        answerCursor.close();

					} while (cursor.moveToNext());
				}
			}

			// The "Docs" header is added only when at least one handout row was collected.
			if (speakerAnswerHandouts.size() != 0) {
			    Detail docsTile = new Detail();
                docsTile.setInt1(0);
                docsTile.setString1("Docs");
                detailList.add(docsTile);
                
                detailList.addAll(speakerAnswerHandouts);
            }

			// Attendee groups land after Docs and before the sessions.
			if (netCode == ATTENDEE_NET_CODE) {
			    addAttendeeQuestionAnswers(detailList);
			}
			
			// The question cursor is closed before being replaced by the session query.
			cursor.close();
			cursor = DatabaseHelper.getInstance(context).db.rawQuery(getIndividualSessions, null);
			int sessionCount = cursor.getCount();

			// A single "Sessions" header is added, and only when the query returns rows.
			if (sessionCount != 0) {
				Detail sessionsHeader = new Detail();
				sessionsHeader.setInt1(0);
				sessionsHeader.setString1("Sessions");
                detailList.add(sessionsHeader);

				if (cursor.moveToFirst()) {
					do {
						String sessionStartTime = cursor.getString(cursor.getColumnIndex("class_start"));
						String sessionEndTime = cursor.getString(cursor.getColumnIndex("class_end"));
						String sessionRoom = cursor.getString(cursor.getColumnIndex("room_name"));
						String sessionVenue = cursor.getString(cursor.getColumnIndex("venue_name"));
						String sessionTitle = cursor.getString(cursor.getColumnIndex("title"));
						String sessionKeyID = cursor.getString(cursor.getColumnIndex("key_id"));
						String sessionCancel = cursor.getString(cursor.getColumnIndex("flag_cancelled"));

						// Null or empty session fields become "", so the session row never carries
						// null strings.
						if(TextUtils.isEmpty(sessionTitle)) {
							sessionTitle = "";
						}
						if(TextUtils.isEmpty(sessionStartTime)) {
							sessionStartTime = "";
						}
						if(TextUtils.isEmpty(sessionEndTime)) {
							sessionEndTime = "";
						}
						if(TextUtils.isEmpty(sessionRoom)) {
							sessionRoom = "";
						}
						if(TextUtils.isEmpty(sessionVenue)) {
							sessionVenue = "";
						}
						if(TextUtils.isEmpty(sessionKeyID)) {
							sessionKeyID = "";
						}
						// Any non-empty flag_cancelled value, whatever its content, marks the
						// session cancelled.
						Boolean isSessionCancelled = false;
						if(!TextUtils.isEmpty(sessionCancel)) {
							isSessionCancelled = true;
						}                        
                        int sessionType = 10;

						/* ------------ SESSION ------------ */
						Detail sessionInfo = new Detail();
                        // The click listener opens a session screen for this row type, using
                        // string6 as the session key and string1 as its name.
                        sessionInfo.setInt1(IndividualDetailAdapter.SPEAKER_INVOLVED_SESSION);
                        sessionInfo.setInt2(sessionType);
						sessionInfo.setString1(sessionTitle);
                        sessionInfo.setString2(sessionStartTime);
                        sessionInfo.setString3(sessionEndTime);
                        sessionInfo.setString4(sessionRoom);
                        sessionInfo.setString5(sessionVenue);
						sessionInfo.setString6(sessionKeyID);
						sessionInfo.setaBoolean1(isSessionCancelled);
                        detailList.add(sessionInfo);
					} while (cursor.moveToNext());
				}
			}
            cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // The last cursor is closed again here; on the normal path it was already closed just
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }

		return detailList;
	}

	/**
	 * Each group adds a question row (int1 6) followed by one row per answer, labelled by its
	 * description. Type 9 questions give handout rows (int1 8 with the handout key), which stay
	 * inline here rather than under "Docs". Every other type gives int1 7 rows.
	 */
	private void addAttendeeQuestionAnswers(List<Detail> detailList) {
        String thisShowKey = KeyKeeper.getInstance(context).getShowKey();
        // The association key is derived from the same client key that is passed to the group
        // query.
        String assoKey = KeyKeeper.getAssociationKey(Defines.CLIENTKEY_VALUE);
        
        ArrayList<QuestionAnswerGroup> questionAnswerGroups = IndividualQuery
                .getAllQuestionAnswerGroups(context, Defines.CLIENTKEY_VALUE, thisShowKey, assoKey, key_id, true);
        
        if(questionAnswerGroups.size() > 0) {
            for(int i = 0; i < questionAnswerGroups.size(); i++) {
                QuestionAnswerGroup questionAnswerGroup = questionAnswerGroups.get(i);
                
                Detail questionDetail = new Detail();
                questionDetail.setString1(questionAnswerGroup.getQuestion().getTitle());
                questionDetail.setInt1(6);
                detailList.add(questionDetail);
                
                for(int k = 0; k < questionAnswerGroup.getAnswers().size(); k++) {
                    QuestionAnswerGroup.Answer answer = questionAnswerGroup.getAnswers().get(k);
                    
                    Detail answerDetail = new Detail();
                    answerDetail.setString1(answer.getDescription());
                    
                    if(questionAnswerGroup.getQuestion().getQuestionType() == 9) {
                        answerDetail.setAnswerHandout(true);
                        answerDetail.setInt1(8);
                        answerDetail.setString2(answer.getHandoutKey());
                    } else {
                        answerDetail.setInt1(7);
                    }
                    
                    detailList.add(answerDetail);
                }
            }
        }
    }
}
