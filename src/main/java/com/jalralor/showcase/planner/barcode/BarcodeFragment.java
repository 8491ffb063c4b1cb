/*
 * Shows the badge barcode in a dialog as a single padded ImageView built in code, which Picasso
 * fills from Image's getPlannerBarcode address.
 */
package com.jalralor.showcase.planner.barcode;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralor.showcase.webServices.Image;
import com.squareup.picasso.Picasso;

/**
 * The user's badge barcode for the show, as the server draws it.
 */
public class BarcodeFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null unless this fragment is shown as a dialog, so it must be opened with
        // show rather than added to a layout.
        getDialog().setTitle("My Barcode");
        ImageView barcode = new ImageView(getActivity());
        barcode.setAdjustViewBounds(true);
        barcode.setPadding(16, 16, 16, 16);
        Picasso.with(getActivity()).load(Image.getInstance(getActivity()).getPlannerBarcode()).into(barcode);
        return barcode;
    }
}
