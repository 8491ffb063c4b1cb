/*
 * Feeds a ListView from a list of local places, drawing either a letter header or a place row
 * chosen by each item's place type, 0 for header and 1 for place. Declaring two view types makes
 * the list hand back only a recycled view of the same type, so getView inflates only when no view
 * is passed and then always rebinds the text and image. Item ids are just positions, so they
 * change whenever the list is reordered.
 */
package com.jalralor.showcase.localplaces;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.utility.InternetUtils;

import java.util.List;

public class LocalPlacesListAdapter extends BaseAdapter {
	
	Context context;
	List<LocalPlacesItem> localPlacesItemsLists;
	
	public LocalPlacesListAdapter(Context passedContext, List<LocalPlacesItem> passedLocalPlacesItemsLists){
		this.context = passedContext;
		this.localPlacesItemsLists = passedLocalPlacesItemsLists;
	}
	
	@Override
	public int getCount() {
		return localPlacesItemsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return localPlacesItemsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public int getViewTypeCount() {
        // getItemViewType must return a value below this count, so place types are limited to 0
        // and 1.
        return 2;
    }
	
	@Override
    public int getItemViewType(int position) {
		return localPlacesItemsLists.get(position).getPlaceType();
    }

	
	@Override
	public View getView(int position, View convertItem, ViewGroup parent) {
		View v = convertItem;
		
		// 0 = header row, 1 = place row
		int listViewItemType = getItemViewType(position);
		
		LocalPlacesItem item = localPlacesItemsLists.get(position);
		
		// A passed-in view is reused without inflating; recycling by view type guarantees it has
		// the layout for this row's type.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (listViewItemType == 0) {
				v = inflater.inflate(R.layout.view_header, parent, false);
				// Setting a click listener, even a null one, makes the header view clickable, so
				// taps on a header are taken by the header itself rather than reaching the list's
				// item click handling.
				v.setOnClickListener(null);
			} 
			else if (listViewItemType == 1) {
				v = inflater.inflate(R.layout.view_local_place, parent, false);
			}
		}

		// Binding runs for both new and recycled views, so each row shows its own item's data.
		if (listViewItemType == 0) {
			TextView txtHeader = (TextView) v.findViewById(R.id.header);
			txtHeader.setText(item.getPlaceName());
			
		} else if (listViewItemType == 1) 
		{
				TextView txtTitle = (TextView) v.findViewById(R.id.textView_local_place);
				ImageView imgLocalImage = (ImageView) v.findViewById(R.id.imageView_local_place);
				
				String placeImage =  item.getPlaceImage();
				String placeName  =  item.getPlaceName();
											
				// The context is cast to Activity for image loading, so the adapter needs an
				// Activity context whenever a place row has an image.
				// A recycled row is cleared first, so a place without an image or name shows none.
				imgLocalImage.setImageDrawable(null);
				txtTitle.setText("");
				if(placeImage != null)
				 InternetUtils.getFinalUrlAndDisplayImage((Activity)context, imgLocalImage, placeImage);
				
				if(placeName != null)
				 txtTitle.setText(placeName);				
			}
		return v;
	}
}
