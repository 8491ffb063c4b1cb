package com.jalralor.showcase.planner.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.session.detail.SessionDetailActivity;
import com.jalralor.showcase.session.list.SessionFinalListObject;
import com.jalralor.showcase.utility.DateTimeParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * This is a fragment that displays the Agenda details of a show.
 */
public class AgendaFragment extends Fragment {

    AgendaDateAdapter dateAdapter;
    AgendaItemAdapter sessionAdapter;

    private View view;
    private RecyclerView dateRecyclerView, sessionRecyclerView;
    // Fragment view object
    private TextView ic_scrollLeft, ic_scrollRight;
    private FrameLayout frameLayout;
    public List<AgendaDateList> dateList = new ArrayList<>();
    public List<SessionFinalListObject> sessionList = new ArrayList<>();
    private final int CURR_DATE_BEFORE_SHOW_START_DATE = -1,
            CURR_DATE_AFTER_SHOW_END_DATE = 1, CURR_DATE_WITHIN_SHOW_DATES = 0;

    // required empty public constructor
    public AgendaFragment () {

    }

    /**
     * With no show date, only the empty message shows; otherwise the day nearest today is selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Joda-Time needs its time zone data set up on Android before DateTime.now() and
        // Days.daysBetween run below, so this call has to stay ahead of them.
        JodaTimeAndroid.init(getContext());
        view = inflater.inflate(R.layout.fragment_agenda, container, false);
        dateRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        sessionRecyclerView = (RecyclerView) view.findViewById(R.id.recycleView2);
        frameLayout = (FrameLayout) view.findViewById(R.id.emptyMessage);
        ic_scrollLeft = (TextView) view.findViewById(R.id.ic_scroll_left);
        ic_scrollRight = (TextView) view.findViewById(R.id.ic_scroll_right);

        // handles the clicks on recyclerView of show dates
        dateRecyclerView.addOnItemTouchListener(new
                DateItemClickListener(getActivity(), new
                DateItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes dateList directly, so that list must keep the same
                // order as the items dateAdapter shows.
                String getDate = dateList.get(position).getFullDateTime();

                refreshSessionList(getDate);
                // Show/Hide empty message
                showEmptyEntityMessage();

            }
        }));

        // handles the clicks of clicking items to display the detail
        sessionRecyclerView.addOnItemTouchListener(new
                SessionItemClickListener(getActivity(), new
                SessionItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Same rule for the session list: position must match the order of
                // sessionList as shown by sessionAdapter.
                String sessionTitle = sessionList.get(position).getSessionName(),
                        sessionKeyID = sessionList.get(position).getSessionKey();

                Intent intent = new Intent(getActivity(), SessionDetailActivity.class);

                intent.putExtra("ARG_KEY_ID", sessionKeyID);
                intent.putExtra("ARG_NAME", sessionTitle);
                intent.putExtra("ARG_CODE", 60);

                startActivity(intent);
            }
        }));

        // Loads recyclerview for calendars
        loadDates();
        // Loads recyclerview for sessions
        setUpSessionList();

        // Without show dates there is no day to select: only the empty message shows.
        if (dateList.isEmpty()) {
            showEmptyEntityMessage();
            return view;
        }

        // Format value to type Date
        Date showStartDate = DateTimeParser.getFormattedDate(
                dateList.get(0).getFullDateTime(),
                DateTimeParser.YEAR_MONTH_DAY_HOUR_MIN_SECS),
                showEndDate = DateTimeParser.getFormattedDate(
                        dateList.get(dateList.size() - 1).getFullDateTime(),
                        DateTimeParser.YEAR_MONTH_DAY_HOUR_MIN_SECS);

        // Start and end come from the first and last date entries, so the date list is taken to be
        // in ascending date order.
        final int CURR_DATE_COMPARED = compareCurrentDateToShowDates(showStartDate, showEndDate);
        if (CURR_DATE_COMPARED == CURR_DATE_BEFORE_SHOW_START_DATE) {
            // current date is before show start date

            // get date 1st item in calendar
            String getDate = dateList.get(0).getFullDateTime();
            dateRecyclerView.scrollToPosition(0);
            refreshSessionList(getDate);
            // Show/Hide empty message
            showEmptyEntityMessage();

        } else if (CURR_DATE_COMPARED == CURR_DATE_WITHIN_SHOW_DATES){
            //in between dates
            DateTime today = DateTime.now();
            // Days.daysBetween counts whole 24-hour periods from the start instant to now, and
            // that count is used as a list index. This only picks the right day while the list has
            // one entry per consecutive day from the start date. For example, a start at 00:00 and
            // a current time 36 hours later give 1, which is the second entry.
            DateTime startDateAsDateTime = new DateTime(showStartDate);
            Days daysBetween = Days.daysBetween(startDateAsDateTime, today);
            // If the count falls outside the list, the block below is skipped. No day is selected,
            // no sessions are loaded and the empty message is not updated.
            int numDaysFromStartDate = daysBetween.getDays();
            // only scroll to position if value is within size limits
            if (numDaysFromStartDate >= 0 && numDaysFromStartDate < dateList.size()) {
                dateRecyclerView.scrollToPosition(numDaysFromStartDate);
                String getDate = dateList.get(numDaysFromStartDate).getFullDateTime();
                refreshSessionList(getDate);
                // Show/Hide empty message
                showEmptyEntityMessage();
            }

        } else {
            // show end date has passed, show last days' sessions
            String getDate = dateList.get(dateList.size() - 1).getFullDateTime();
            dateRecyclerView.scrollToPosition(dateList.size() - 1);
            refreshSessionList(getDate);
            // Show/Hide empty message
            showEmptyEntityMessage();
            // This toast shows each time the view is created after the show's end, together with
            // the last day's sessions.
            Toast.makeText(getContext(), "Show has ended", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Displays/hides empty entity message.
     */
    private void showEmptyEntityMessage() {
            // After this runs, exactly one of the empty message and the session list is visible.
            // Call it after every refresh of sessionList.
            if (sessionList.isEmpty()) {

                frameLayout.setVisibility(View.VISIBLE);
                sessionRecyclerView.setVisibility(View.GONE);

            } else {
                if (sessionRecyclerView.getVisibility() == View.GONE) {
                    sessionRecyclerView.setVisibility(View.VISIBLE);
                }
                if (frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
                }

            }
    }

    /**
     * Reloads the session list for the given date.
     * @param getDate   the date whose sessions are loaded
     * @return          the reloaded session list
     */
    private List<SessionFinalListObject> refreshSessionList(String getDate){

        // Clearing first means a failed load below leaves an empty list, so the empty message
        // shows instead of the previous day's sessions.
        sessionList.clear();

        try {
            sessionList.addAll(new AgendaItemDataSet(getContext(), getDate).call());
        } catch (Exception e) {
            // Load errors are only logged. The caller still gets the cleared list.
            e.printStackTrace();
        }
        // sessionAdapter is only created in setUpSessionList, so that method has to run before
        // the first refresh. onCreateView calls it before selecting any date.
        sessionAdapter.notifyDataSetChanged();

        return sessionList;
    }

    /**
     *  Loads all the dates for calendars.
     */
    private void loadDates(){
        dateRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        dateRecyclerView.setLayoutManager(linearLayoutManager);

        ic_scrollLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // findFirstCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                // when no item fits fully. The > 0 check then skips scrolling, just as it does at
                // the first item.
                int getLeftFirstVisibleItemPosition = linearLayoutManager
                        .findFirstCompletelyVisibleItemPosition(),
                        getLeftOneStepItemPosition = getLeftFirstVisibleItemPosition - 1;

                if (getLeftFirstVisibleItemPosition > 0) {

                    dateRecyclerView.smoothScrollToPosition(getLeftOneStepItemPosition);
                }
            }
        });

        ic_scrollRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int getRightFirstVisibleItemPosition = linearLayoutManager
                        .findLastCompletelyVisibleItemPosition(),
                        getRightOneStepItemPosition = getRightFirstVisibleItemPosition + 1;


                // Scroll only while the last fully visible item is not the last date. The step
                // lands one date past it.
                if (getRightFirstVisibleItemPosition < dateList.size() - 1) {

                    dateRecyclerView.smoothScrollToPosition(getRightOneStepItemPosition);

                }
            }
        });

        // Each arrow is hidden while its end of the date row is fully in view. Visibility changes
        // only inside scroll callbacks.
        dateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int getLeftFirstVisibleItemPosition = linearLayoutManager
                        .findFirstCompletelyVisibleItemPosition(),
                        getRightFirstVisibleItemPosition = linearLayoutManager
                        .findLastCompletelyVisibleItemPosition();


                // A -1 result, meaning no fully visible item, leaves both arrows visible.
                if (getLeftFirstVisibleItemPosition == 0) {

                    ic_scrollLeft.setVisibility(View.GONE);
                } else {
                    ic_scrollLeft.setVisibility(View.VISIBLE);
                }

                if (getRightFirstVisibleItemPosition == dateList.size() - 1) {

                    ic_scrollRight.setVisibility(View.GONE);
                } else {

                    ic_scrollRight.setVisibility(View.VISIBLE);
                }
            }
        });

        // The lists are fields and outlive the view. Clearing here stops a recreated view from
        // appending a second copy of the dates.
        dateList.clear();

        try {
            // A failing load is only logged and leaves the date list empty.
            dateList.addAll(new AgendaDateDataSet(getContext()).call());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateAdapter = new AgendaDateAdapter(dateList, getActivity());
        dateRecyclerView.setAdapter(dateAdapter);

    }

    /**
     * Sets up the session list for the selected calendar date.
     */
    private void setUpSessionList(){
        sessionRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        sessionRecyclerView.setLayoutManager(linearLayoutManager);

        sessionAdapter = new AgendaItemAdapter(sessionList, getActivity());
        sessionRecyclerView.setAdapter(sessionAdapter);
    }

    /**
     * Compares current date to the show dates (start date - end date).
     * @param showStartDate         the start date of show
     * @param showEndDate           the end date of show
     * @return                      -1 if currDate is before showStartDate.
     *                               1 if currDate is after showEndDate.
     *                               0 if currDate is between showStartDate and showEndDate.
     */
    public int compareCurrentDateToShowDates(Date showStartDate, Date showEndDate) {
        // The comparison uses full instants, not calendar days. A current time equal to the start
        // or the end counts as within the show.
        Date currentDate = new Date();
        // current date is before show start date
        if (currentDate.before(showStartDate)) {
            return CURR_DATE_BEFORE_SHOW_START_DATE;

        // current date is after show end date
        } else if (currentDate.after(showEndDate)) {
            return CURR_DATE_AFTER_SHOW_END_DATE;

        // current date is between show start date and end date
        } else {
            return CURR_DATE_WITHIN_SHOW_DATES;
        }
    }

    /**
     * Parses the string to Date.
     * Sets the format: yyyy-MM-dd HH:mm:ss
     * @param getDate   the String date to be parsed
     * @return          a Date object, or null if parsing fails
     */
    public Date pareseDate(String getDate) {

        // A new SimpleDateFormat is made on every call because instances are not thread-safe. It
        // uses the default locale and time zone, and text it cannot parse yields null rather than
        // an exception.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        Date date = null;
        try {

            date = simpleDateFormat.parse(getDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Called when you click on calendar dates for displaying details.
     */
    public static class DateItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public DateItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // Every intercepted event passes through the detector, which reports true only for the
            // up event of a single tap. A drag is not a tap, so scrolling the row never triggers a
            // click.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // Returning true claims the gesture for this listener, and the tapped row's own child
            // views have it cancelled.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildPosition(childView));
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Called when clicking on item of session list.
     */
    public static class SessionItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public SessionItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // Tap detection here is identical to DateItemClickListener. This copy serves the
            // session list through its own callback type.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildPosition(childView));
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
