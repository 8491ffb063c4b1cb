/*
 * Shows one session list. onCreateView reads the code, key and title arguments and binds an
 * adapter to sessionFinalListObjects. onResume reloads that list synchronously through
 * SessionFinalDataSet.call() and then scrolls to the position the data set reports. For
 * schedule-at-a-glance, a search field filters the full list on every edit and hands the matches
 * to the adapter, leaving sessionFinalListObjects itself unfiltered. A tapped row's key, name and
 * code are passed to the host activity through OnNewsItemSelectedListener.
 */
package com.jalralor.showcase.session.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.jalralor.showcase.CustomOnScrollListener;
import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionFinalFragment extends Fragment implements
        AdapterView.OnItemClickListener
{

    // container Activity must implement this interface
    public interface OnNewsItemSelectedListener {
        /**
         * pos is the adapter position of the tapped row, and code is that row's own session code.
         */
        public void onNewsItemPicked(int pos, String s,String key_id,int code);
    }

    View rootView;

    String key_id = null;
    String title = null;
    int net_code = 0; // netCode deciding which list is shown

    SessionFinalAdapter adapter;
    ListView listView;
    /**
     * The complete loaded list. onResume refills this same instance in place, because the adapter
     * was built with it.
     */
    List<SessionFinalListObject> sessionFinalListObjects = new ArrayList<>();
    AutoCompleteTextView searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_list_view,container,false);

        searchEditText = (AutoCompleteTextView) rootView.findViewById(R.id.fragment_list_view_at_search);

        // variables
        if(getArguments() != null){
            key_id = getArguments().getString(SessionFinalActivity.ARG_KEY_ID);
            // Defaults to 0 when the argument is missing, which matches none of the data set's
            // query codes.
            net_code = getArguments().getInt(SessionFinalActivity.ARG_CODE,0);
            title = getArguments().getString(SessionFinalActivity.ARG_TITLE);
        }

        listView = (ListView) rootView.findViewById(R.id.listView_general);
        listView.setOnScrollListener(new CustomOnScrollListener(getActivity()));
        adapter = new SessionFinalAdapter(getActivity(), sessionFinalListObjects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // SPECIAL CASE - Schedule-At-A-Glance
        if (net_code == SessionFinalActivity.SCHEDULE_AT_A_GLANCE) {

            // set
            searchEditText.setHint("search sessions");

            // on keyword typed in auto complete text field
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filter here
                    String searchKeyword = s.toString();
                    // Filtering always starts from the complete list, so deleting characters
                    // widens the results again.
                    List<SessionFinalListObject> sessionFinalList_filtered = filterSessionListWithKeyword(searchKeyword);
                    adapter.upDateEntries(sessionFinalList_filtered);
                }
            });

            // hide keyboard once "enter" key is pressed
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN of Enter is consumed. All other key events return false
                    // and reach the view normally.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {

                        InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });

        }

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // title doubles as the date argument: for code 60 it holds the date the data set
        // re-formats for its query. A new data set on each resume starts scrollToPosition at 0.
        SessionFinalDataSet sessionFinalDataSet = new SessionFinalDataSet(getActivity(),net_code,key_id,title);
        try {
            sessionFinalListObjects.clear();
            // If call() throws, the list stays cleared and the screen shows no rows.
            sessionFinalListObjects.addAll(sessionFinalDataSet.call());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The selection is applied after the refresh, so the reported position already exists in
        // the adapter.
        adapter.notifyDataSetChanged();

        // set the final scroll position index for the listview to adjust to after data array list has been populated
        listView.setSelection(sessionFinalDataSet.getScrollToPosition());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter may be showing the filtered list, so the row is read from it.
        SessionFinalListObject picked = (SessionFinalListObject) adapter.getItem(position);
        String key = picked.getSessionKey();
        String name = picked.getSessionName();
        int code = picked.getSessionCode();

        try {
            ((OnNewsItemSelectedListener) getActivity()).onNewsItemPicked(position, name,key,code);
        } catch (ClassCastException cce) {
            // container activity does not implement the listener
            cce.printStackTrace();
        }
    }

    public static <T> Iterable<T> emptyIfNull(Iterable<T> iterable) {
        // Lets the for-each in the filter run over a null list as an empty one.
        return iterable == null ? Collections.<T>emptyList() : iterable;
    }

    /**
     * Keeps sessions whose name starts with the keyword or has a word starting with it.
     * @param keyword
     * @return
     */
    private List<SessionFinalListObject> filterSessionListWithKeyword(String keyword) {

        List<SessionFinalListObject> sessionFinalList_filtered = new ArrayList<>();

        // Escaping first makes characters such as "." or "(" in the keyword match literally
        // instead of acting as regex syntax.
        final String escaped = escapeRE(keyword);
        // Matches the keyword at the start of the name or right after whitespace. For "ai", "ai
        // planning" and "applied ai" match, but "chair" does not. An empty keyword gives
        // "(^)|(\.?\s)", which matches at the start of every name, so all rows are kept. Both
        // sides are lowercased, so matching ignores case.
        final String exp = "(^" + escaped.toLowerCase() + ")|(\\.?\\s" + escaped.toLowerCase() + ")";
        final Pattern pattern = Pattern.compile(exp);

        for (SessionFinalListObject sessionFinalListObject : emptyIfNull(sessionFinalListObjects)) {

            final String toMatch = sessionFinalListObject.getSessionName().toLowerCase();
            final Matcher matcher = pattern.matcher(toMatch);

            if (matcher.find()) {
                sessionFinalList_filtered.add(sessionFinalListObject);
            }

        }
        return sessionFinalList_filtered;
    }


    public static String escapeRE(String str) {
        // Every character outside ASCII letters and digits gets a backslash, so "c++" becomes
        // "c\+\+".
        Pattern escaper = Pattern.compile("([^a-zA-Z0-9])");
        return escaper.matcher(str).replaceAll("\\\\$1");
    }

    /**
     * Show or Hide auto text complete view.
     */
    public void toggleScheduleAtAGlanceSearch() {
        // searchEditText is null until onCreateView has run, so a call before then does nothing.
        if (searchEditText != null) {

            if (searchEditText.getVisibility() != View.VISIBLE) {
                searchEditText.setVisibility(View.VISIBLE);
            } else {

                // hide virtual keyboard
                InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                // toggle autofill text view
                searchEditText.setText("");
                searchEditText.setVisibility(View.GONE);
            }

        }
    }
}
