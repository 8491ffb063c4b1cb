/*
 * An AppCompatImageView with only the inflation constructor, so it can be declared in layout XML;
 * it adds no behavior.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomShowMessageImageView extends AppCompatImageView {
    public CustomShowMessageImageView(Context context, AttributeSet attrs){
        super(context,attrs);
    }
}
