/*
 * Shows one message image in a dialog; newInstance stores the bitmap in the fragment's arguments
 * and onViewCreated reads it back into the image view.
 */
package com.jalralor.showcase.showmessage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralor.showcase.R;

public class ShowMessageImageDialogFragment extends DialogFragment 
{
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.dialog_fragment_show_message_photo,container);
	}

	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		ImageView showMessageImageimageView =(ImageView)view.findViewById(R.id.showMessageImageDialogImageView);
		// Reads the key newInstance writes; the arguments Bundle is kept when the system recreates
		// the fragment, so the image survives that.
		Bitmap showMessageBitmap = getArguments().getParcelable("showMessageBitmap");
		showMessageImageimageView.setImageBitmap(showMessageBitmap);
	}
	
	public static ShowMessageImageDialogFragment newInstance(Bitmap bitmap)
	{
		Bundle args = new Bundle();
		args.putParcelable("showMessageBitmap", bitmap);
		ShowMessageImageDialogFragment fragment = new ShowMessageImageDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
}
