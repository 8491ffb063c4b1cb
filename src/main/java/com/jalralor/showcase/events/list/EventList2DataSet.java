/*
 * Builds the event list as a Callable. call picks the status-3 or beta SQL from EventList2Query,
 * runs it on the DatabaseHelper database and turns each row into an EventListObject with a
 * formatted date range, a joined city and state, and a thumbnail URL from Image. For each row it
 * also makes sure a folder named from the stripped event key exists under the app's files
 * directory. Any exception returns null instead of a list, so callers must tell null (failure)
 * apart from an empty list (no rows).
 */
package com.jalralor.showcase.events.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.webServices.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EventList2DataSet implements Callable<List<EventListObject>>{

    protected Context context;
    protected String date;
    protected int netCode;
    protected String key_id;
    protected Activity activity;
    protected Boolean loadBeta = false;

    public EventList2DataSet(Context context_, Boolean isBeta) {
        context = context_;
        // The cast throws ClassCastException at construction if the context is not an Activity.
        activity = (Activity) context_;
        loadBeta = isBeta;
    }

    @Override
    public List<EventListObject> call() throws Exception {

        Cursor cursor = null;
        List<EventListObject> eventListObjects = new ArrayList<>();

        String eventQuery = EventList2Query.eventSelection();

        // The beta query keeps rows whose status is not 3 instead of equal to 3. Every column read
        // below is present in both queries.
        if(loadBeta){
            eventQuery = EventList2Query.betaEventSelection();
        }


        try{
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(eventQuery, null);

            int record = cursor.getCount();

            // A count of zero skips the loop, and call returns the empty list rather than null.
            if(record != 0){
                if(cursor.moveToFirst()){
                    do{

                        String key_id = cursor.getString(cursor.getColumnIndex("show_key"));
                        String name = cursor.getString(cursor.getColumnIndex("show_name"));
                        String yearStart = DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date1")), DateTimeParser.ONLY_YEAR);
                        String yearEnd = DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date2")), DateTimeParser.ONLY_YEAR);
                        String formattedDateStart = DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date1")), DateTimeParser.MONTH_DAY_NO_YEAR);
                        String formattedDateStartWithYear = DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date1")), DateTimeParser.MONTH_DAY_YEAR);
                        String formattedDateEnd = DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date2")), DateTimeParser.MONTH_DAY_YEAR);
                        String city = cursor.getString(cursor.getColumnIndex("city"));
                        String state = cursor.getString(cursor.getColumnIndex("state"));
                        // The pair is built first and then dropped below if either part is empty
                        // or null. This avoids showing a lone comma or the text "null" next to the
                        // other part.
                        String cityState = city +", "+ state;
                        String place = cursor.getString(cursor.getColumnIndex("venue"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        cursor.getString(cursor.getColumnIndex("status"));

                        if(TextUtils.isEmpty(city) || TextUtils.isEmpty(state)){
                            cityState = "";
                        }

                        if(TextUtils.isEmpty(place)){
                            place = "";
                        }
                        
                        // mkdir creates only this last level, which works because getFilesDir
                        // already exists.
                        String folderPathName = context.getFilesDir().toString() + "/" + DateTimeParser.strippedKeyID(cursor.getString(cursor.getColumnIndex("show_key"))) + "/";
                        createDirectoryIfNeeded(folderPathName);
                        // This is the default for a range that spans two years: the start with its
                        // year, " - ", then the end with its year. When both years match, the
                        // start is rebuilt without its year, so the year appears only once, after
                        // the end date.
                        String formattedDay = formattedDateStartWithYear + " - " + formattedDateEnd;

                        //setEventDate value on frontend
                        if(yearStart.equals(yearEnd)){
                            formattedDay = formattedDateStart + " - " + formattedDateEnd;
                        }

                        //assigned items from database to frontend objects
                        EventListObject eventListObject = new EventListObject();


                        // Every item built from either query gets type 1.
                        eventListObject.setEventsType(1);
                        eventListObject.setEventsKeyID(key_id);
                        eventListObject.setEventsName(name);
                        eventListObject.setEventsDay(formattedDay);
                        eventListObject.setEventsPlace(place);
                        eventListObject.setEventsCityState(cityState);
                        eventListObject.setEventsDescription(description);
                        // The image URL is derived from the event key alone, not from any column
                        // of the row.
                        eventListObject.setEventsImageURL(Image.getInstance(context).getShowThumbnail(key_id));

                        eventListObjects.add(eventListObject);
                    }while(cursor.moveToNext());
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // Rows read before the failure are discarded together with the rest of the list.
            eventListObjects = null;
        }finally {
            // Closed in finally so the cursor is released on both the success and the failure
            // path.
            if(cursor != null)
                cursor.close();
        }

        return eventListObjects;
    }

    /**
     * Creates a single directory level and logs the outcome. An existing directory is left
     * untouched, and a failed mkdir is only printed, so call carries on in every case.
     */
    private void createDirectoryIfNeeded(String directoryName)
    {
        File theDir = new File(directoryName);

        // if the directory does not exist, create it
        if (!theDir.exists())
        {
            boolean result = theDir.mkdir();  // create the directory

            if (result)
            {
                System.out.println("creating directory: " + directoryName);
            }
            else
            {
                System.out.println("Not creating directory: " + directoryName);
            }
        }
    }
}
