/*
 * Binds a list of EventListObject rows to an AdapterView. getCount and getItem read straight from
 * the list given to the constructor, and getView inflates or reuses a row, fills four text fields
 * and loads the row image with Picasso from the item's image URL. Any text field whose value is
 * empty is hidden. The adapter keeps the list reference it was given, so changes the caller makes
 * to that list show up the next time the view asks the adapter.
 */
package com.jalralor.showcase.events.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventList2Adapter extends BaseAdapter{

    Context context;
    /**
     * Read on every getCount, getItem and getView call; a position outside its range throws from
     * get.
     */
    List<EventListObject> eventListObjects;

    public EventList2Adapter(Context _context, List<EventListObject> eventListObjects_){
        context = _context;
        eventListObjects = eventListObjects_;
    }

    @Override
    public int getCount() {
        return eventListObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return eventListObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies the same event while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A row is inflated only when the AdapterView has no recycled row to hand over. Passing
        // false leaves attaching the row to parent to the AdapterView itself.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_event_items, parent, false);
        }

        TextView name_txt = (TextView) v.findViewById(R.id.textView_event_items);
        TextView place_txt = (TextView) v.findViewById(R.id.textView1_event_items);
        TextView cityState_txt = (TextView) v.findViewById(R.id.textView2_event_items);
        TextView eventDate_txt = (TextView) v.findViewById(R.id.textView3_event_items);
        ImageView icon_img = (ImageView) v.findViewById(R.id.imageView_event_items);

        final EventListObject event = eventListObjects.get(position);
        String name = event.getEventsName();
        String place = event.getEventsPlace();
        String cityState = event.getEventsCityState();
        String day = event.getEventsDay();

        // Visibility is set in both branches because a recycled row may arrive with this field
        // already GONE from an earlier item.
        if(TextUtils.isEmpty(name)){
            name_txt.setVisibility(View.GONE);
        }else{
            name_txt.setVisibility(View.VISIBLE);
            name_txt.setText(name);
        }

        if(TextUtils.isEmpty(place)){
            place_txt.setVisibility(View.GONE);
        }else{
            place_txt.setVisibility(View.VISIBLE);
            place_txt.setText(place);
        }

        if(TextUtils.isEmpty(cityState)){
            cityState_txt.setVisibility(View.GONE);
        }else{
            cityState_txt.setVisibility(View.VISIBLE);
            cityState_txt.setText(cityState);
        }

        if(TextUtils.isEmpty(day)){
            eventDate_txt.setVisibility(View.GONE);
        }else{
            eventDate_txt.setVisibility(View.VISIBLE);
            eventDate_txt.setText(day);
        }

        // fit() scales the image to the ImageView's measured size, so the load waits until the
        // view has been laid out.
        Picasso.with(context)
                .load(eventListObjects.get(position).getEventsImageURL())
                .fit()
                .into(icon_img);

        Log.d("did", "getView: " + eventListObjects.get(position).getEventsImageURL());
        return v;
    }
}
