/*
 * Formats and parses date and time strings. The integer constants pick a SimpleDateFormat pattern;
 * formatDateTime, getFormattedDate and getDateFormat each map them through their own switch to the
 * same patterns. Any unknown value falls to the full "yyyy-MM-dd HH:mm:ss" pattern, which
 * YEAR_MONTH_DAY_HOUR_MIN_SECS also selects. Incoming timestamps are expected in that full
 * pattern. The other helpers convert between GMT and the device time zone, count whole days
 * between two dates, and strip HTML or dashes.
 */
package com.jalralor.showcase.utility;

import android.annotation.SuppressLint;
import android.text.Html;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeParser {

    /**
     * Selector values for formatDateTime, getFormattedDate and getDateFormat. All three switches
     * must be kept in step when a value is added or changed.
     */
    public final static int FULL_HOURS_TWELVE = 0;
    public final static int FULL_HOURS_TWENTY_FOUR = 1;
    public final static int DAY_OF_WEEK_FULL = 2;
    public final static int DAY_OF_WEEK_THREE = 3;
    public final static int YEAR_MONTH_DAY_IN_NUM = 4;
    public final static int EEEE_MMM_d_yyyy = 5;
    public final static int HOURS_TWELVE_SET_MINUTE_TO_ZERO_AM_PM = 6;
    public final static int JUST_MONTH_THREE_LETTERS = 7;
    public final static int ONLY_DAY = 8;
    public final static int MONTH_DAY_YEAR = 9;
    public final static int ONLY_YEAR = 10;
    public final static int MONTH_DAY_NO_YEAR = 11;
    public final static int STRIPPED = 12;
    public final static int YEAR_MONTH_DAY_HOUR_MIN_SECS = 13;


    /**
     * Removes every '-' and returns an empty string for null; for example, "a-b-c" gives "abc".
     */
    public static String strippedKeyID(String key_id) {
        String newKeyId = "";
        if(key_id != null) {
            newKeyId = key_id.replace("-", "");
        }
        return newKeyId;
    }
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(String timestamp, int dateFormat) {
        String timeString = null;
        if (timestamp != null && timestamp.length() != 0) {
            SimpleDateFormat timeStringReadableFormat;
            Date inputDate;

            //convert the timestamp to a date
            inputDate = convertStringToDate(timestamp);

            switch (dateFormat) {
                case FULL_HOURS_TWELVE:
                    timeStringReadableFormat = new SimpleDateFormat("h:mm a");
                    break;
                case FULL_HOURS_TWENTY_FOUR:
                    timeStringReadableFormat = new SimpleDateFormat("HH:mm");
                    break;
                case DAY_OF_WEEK_FULL:
                    timeStringReadableFormat = new SimpleDateFormat("EEEE");
                    break;
                case DAY_OF_WEEK_THREE:
                    timeStringReadableFormat = new SimpleDateFormat("EEE");
                    break;
                case YEAR_MONTH_DAY_IN_NUM:
                    timeStringReadableFormat = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case EEEE_MMM_d_yyyy:
                    timeStringReadableFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");
                    break;
                case HOURS_TWELVE_SET_MINUTE_TO_ZERO_AM_PM:
                    // Pads the hour to two digits, so 14:07 gives "02:07 PM".
                    timeStringReadableFormat = new SimpleDateFormat("hh:mm a");
                    break;
                case JUST_MONTH_THREE_LETTERS:
                    timeStringReadableFormat = new SimpleDateFormat("MMM");
                    break;
                case ONLY_DAY:
                    timeStringReadableFormat = new SimpleDateFormat("dd");
                    break;
                case MONTH_DAY_YEAR:
                    timeStringReadableFormat = new SimpleDateFormat("MMM dd, yyyy");
                    break;
                case ONLY_YEAR:
                    timeStringReadableFormat = new SimpleDateFormat("yyyy");
                    break;
                case MONTH_DAY_NO_YEAR:
                    timeStringReadableFormat = new SimpleDateFormat("MMM dd");
                    break;
                case STRIPPED:
                    // Uses a two-digit year with dashes throughout, so a time of 14:07 ends the
                    // result in "-14-07".
                    timeStringReadableFormat = new SimpleDateFormat("yy-MM-dd-HH-mm");
                    break;
                default://full date whole xx:xx:xx
                    // YEAR_MONTH_DAY_HOUR_MIN_SECS
                    timeStringReadableFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
            }

            //check to ensure we have a readable string
            if (inputDate != null)
                timeString = timeStringReadableFormat.format(inputDate);
            else
                timeString = "error";
        } else {
            timeString = "error";
        }
        return timeString;
    }

    /**
     * Parses dateString with the pattern the selector names and returns null when it does not
     * match. Fields the pattern lacks default to the epoch, so "14:07" with FULL_HOURS_TWENTY_FOUR
     * gives that time on the epoch day in the device time zone.
     */
    public static Date getFormattedDate(String dateString, int dateFormat){
        Date timeString = null;
        String stringFormat;
        switch (dateFormat) {
            case FULL_HOURS_TWELVE:
                stringFormat  = ("h:mm a");
                 timeString = parseDate(dateString,stringFormat);
                break;
            case FULL_HOURS_TWENTY_FOUR:
                stringFormat  = "HH:mm";
                timeString = parseDate(dateString,stringFormat);
                break;
            case DAY_OF_WEEK_FULL:
                stringFormat = "EEEE";
                timeString = parseDate(dateString,stringFormat);
                break;
            case DAY_OF_WEEK_THREE:
                stringFormat = "EEE";
                timeString =  parseDate(dateString,stringFormat);
                break;
            case YEAR_MONTH_DAY_IN_NUM:
                stringFormat = "yyyy-MM-dd";
                timeString = parseDate(dateString,stringFormat);
                break;
            case EEEE_MMM_d_yyyy:
                stringFormat = "EEEE, MMM d, yyyy";
                timeString = parseDate(dateString,stringFormat);
                break;
            case HOURS_TWELVE_SET_MINUTE_TO_ZERO_AM_PM:
                stringFormat = "hh:mm a";
                timeString = parseDate(dateString,stringFormat);
                break;
            case JUST_MONTH_THREE_LETTERS:
                stringFormat = "MMM";
                timeString = parseDate(dateString,stringFormat);
                break;
            case ONLY_DAY:
                stringFormat = "dd";
                timeString = parseDate(dateString,stringFormat);
                break;
            case MONTH_DAY_YEAR:
                stringFormat = "MMM dd, yyyy";
                timeString = parseDate(dateString,stringFormat);
                break;
            case ONLY_YEAR:
                stringFormat = "yyyy";
                timeString = parseDate(dateString,stringFormat);
                break;
            case MONTH_DAY_NO_YEAR:
                stringFormat = "MMM dd";
                timeString = parseDate(dateString,stringFormat);
                break;
            case STRIPPED:
                stringFormat = "yy-MM-dd-HH-mm";
                timeString = parseDate(dateString,stringFormat);
                break;
            default://full date whole xx:xx:xx
                // YEAR_MONTH_DAY_HOUR_MIN_SECS
                stringFormat = "yyyy-MM-dd HH:mm:ss";
                timeString = parseDate(dateString,stringFormat);
                break;
        }
        return timeString;
    }
    /**
     * Parsing is lenient by default, so out-of-range fields roll over instead of failing. A
     * ParseException is printed and null is returned.
     */
    public static Date parseDate(String date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date result = null;
        try {
            result =  sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts a string to date
     */
    public static Date convertStringToDate(String timeStamp) {
        // Reads the timestamp in the device's default time zone, and a failed parse is swallowed
        // as null. The three-argument overload takes an explicit zone.
        String iso8601DateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat iso8601Format = new SimpleDateFormat(iso8601DateFormat);
        Date timeStringDateFormat = null;
        if (timeStamp != null)
            try {
                timeStringDateFormat = iso8601Format.parse(timeStamp);
            } catch (ParseException e) {
            }
        return timeStringDateFormat;
    }

    public static String convertStringToDateImage(String timeStamp) {
        // Reads a full month name followed by day, year and time, and rewrites it as digits only;
        // a time of 14:07:09 makes the result end in "140709". Null or unparseable input gives
        // "error".
        String iso8601DateFormat = "MMMMM, dd yyyy HH:mm:ss";
        SimpleDateFormat iso8601Format = new SimpleDateFormat(iso8601DateFormat);
        Date timeStringDateFormat = null;
        if (timeStamp != null)
            try {
                timeStringDateFormat = iso8601Format.parse(timeStamp);
            } catch (ParseException e) {
            }

        Date inputDate = timeStringDateFormat;
        SimpleDateFormat timeStringReadableFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        //check to ensure we have a readable string
        return (inputDate != null) ? timeStringReadableFormat.format(inputDate) : "error";
    }
    /**
     * Strip out any html
     */
    public static String stripHtml(String html) {
        // Tags are dropped and entities decoded: "<b>a&amp;b</b>" gives "a&b".
        return Html.fromHtml(html).toString();
    }


    /**
     * Divides the millisecond difference by 86,400,000 and truncates toward zero. So 36 hours
     * gives 1, minus 36 hours gives -1, and an end before the start gives a negative count.
     */
    public static long daysBetween(Date startDate, Date endDate){
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        return elapsedDays;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, and the output ends in
     * milliseconds such as ".500".
     */
    public static String gmtDateConvert(Date date) throws Exception {
        // Get Date Time in GMT
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        TimeZone gmtTime = TimeZone.getTimeZone("GMT");
        utcFormat.setTimeZone(gmtTime);
        return utcFormat.format(date);
    }

    /**
     * Returns only the pattern text for a selector, so callers can pass it to the overload of
     * convertStringToDate that takes a zone.
     */
    public static String getDateFormat(int dateFormat){
        String stringFormat;
        switch (dateFormat) {
            case FULL_HOURS_TWELVE:
                stringFormat  = ("h:mm a");
                break;
            case FULL_HOURS_TWENTY_FOUR:
                stringFormat  = "HH:mm";
                break;
            case DAY_OF_WEEK_FULL:
                stringFormat = "EEEE";
                break;
            case DAY_OF_WEEK_THREE:
                stringFormat = "EEE";
             break;
            case YEAR_MONTH_DAY_IN_NUM:
                stringFormat = "yyyy-MM-dd";
               break;
            case EEEE_MMM_d_yyyy:
                stringFormat = "EEEE, MMM d, yyyy";
                break;
            case HOURS_TWELVE_SET_MINUTE_TO_ZERO_AM_PM:
                stringFormat = "hh:mm a";
                break;
            case JUST_MONTH_THREE_LETTERS:
                stringFormat = "MMM";
                break;
            case ONLY_DAY:
                stringFormat = "dd";
                break;
            case MONTH_DAY_YEAR:
                stringFormat = "MMM dd, yyyy";
               break;
            case ONLY_YEAR:
                stringFormat = "yyyy";
                break;
            case MONTH_DAY_NO_YEAR:
                stringFormat = "MMM dd";
                break;
            case STRIPPED:
                stringFormat = "yy-MM-dd-HH-mm";
                break;
            default://full date whole xx:xx:xx
                // YEAR_MONTH_DAY_HOUR_MIN_SECS
                stringFormat = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return stringFormat;
    }

        /**
         * Reads the timestamp as a wall-clock time in timeZone, so the same text gives different
         * instants for different zones. A parse failure returns null.
         */
        public static Date convertStringToDate(String timeStamp, TimeZone timeZone, String dateFormat) {
            SimpleDateFormat iso8601Format = new SimpleDateFormat(dateFormat);
            iso8601Format.setTimeZone(timeZone);
            Date timeStringDateFormat = null;
            if (timeStamp != null)
                try {
                    timeStringDateFormat = iso8601Format.parse(timeStamp);
                } catch (ParseException e) {
                }
            return timeStringDateFormat;
        }


    /**
     * TimeZone.getDefault() is the device's zone at the moment of the call.
     */
    public static String convertDateToLocalTimeZone(Date date) throws Exception {
        // Get Date Time in the device's time zone
        DateFormat localTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        TimeZone localTimeZone = TimeZone.getDefault();
        localTimeFormat.setTimeZone(localTimeZone);
        return localTimeFormat.format(date);
    }

    /**
     * Same output format as convertDateToLocalTimeZone, but in the time zone the caller passes.
     */
    public static String convertDateToTimeZone(Date date, TimeZone timeZone) throws Exception {
        // Get Date Time in the given time zone
        DateFormat localTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        localTimeFormat.setTimeZone(timeZone);
        return localTimeFormat.format(date);
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" timestamp as GMT, shifts it to the device zone and returns the
     * 12-hour time. For example, 14:07:09 GMT in a zone two hours ahead gives "4:07 PM". An
     * unparseable timestamp leaves date null, the formatting call throws, and "error" is returned.
     */
    public static String convertTimeStampToLocalTimeZone(String timestamp){
        String dateTime = "error";
        try {
            String dateFormat = getDateFormat(YEAR_MONTH_DAY_HOUR_MIN_SECS);
            Date date = convertStringToDate(timestamp,TimeZone.getTimeZone("GMT"),dateFormat);
            dateTime = convertDateToLocalTimeZone(date);
            // formatDateTime stops parsing after the seconds, so the ".SSS" tail added above is
            // ignored.
            dateTime = formatDateTime(dateTime,FULL_HOURS_TWELVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateTime;
    }

}
