/*
 * Resolves data-binding lookups for a single layout. getDataBinder binds a View to
 * ItemShowMessageElikemBinding when the id is R.layout.item_show_message_elikem, and returns null
 * for any other id or for an array of views. getLayoutId turns the root tag back into that id, and
 * convertBrIdToString names the two BR ids.
 */
package android.databinding;

import android.view.View;

import com.jalralor.showcase.BR;
import com.jalralor.showcase.R;
import com.jalralor.showcase.databinding.ItemShowMessageElikemBinding;

/**
 * Written by hand in place of the data-binding compiler's output. It maps the app's one bound
 * layout, item_show_message_elikem, to its binding class.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.item_show_message_elikem) {
            return ItemShowMessageElikemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // Only this exact tag matches; any other tag, null included, gives 0.
        return "layout/item_show_message_elikem_0".equals(tag) ? R.layout.item_show_message_elikem : 0;
    }

    String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.showMessage:
                return "showMessage";
            default:
                return null;
        }
    }
}
