/*
 * Binds one message row layout to a ShowMessage model and keeps its image view in step with it.
 * The constructor finds the row's views in a fixed slot table, setShowMessage stores the model and
 * marks it dirty, and executeBindings later copies the model's image flag, file path and key onto
 * the image view. The dirty bits in mDirtyFlags link the setters to executeBindings and are
 * guarded by synchronizing on this: bit 0x1 marks a new model and bit 0x2 a full refresh. The
 * static inflate and bind methods create instances, and bind refuses a root view whose tag names
 * another layout.
 */
package com.jalralor.showcase.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.R;

public class ItemShowMessageElikemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array for the views that get a field but no
     * bound value. Slots 0 and 1 are not in this table; the constructor reads them from the same
     * array and clears their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.showMessageSenderImage, 2);
        sViewsWithIds.put(R.id.showMessageSenderTextView, 3);
        sViewsWithIds.put(R.id.showMessageTimeTextView, 4);
        sViewsWithIds.put(R.id.showMessageTextView, 5);
        sViewsWithIds.put(R.id.showMessageImageFrameLayout, 6);
        sViewsWithIds.put(R.id.showMessageImageProgressBar, 7);
        sViewsWithIds.put(R.id.showMessageFeedLikeButton, 8);
        sViewsWithIds.put(R.id.showFeedLikeCountTextView, 9);
        sViewsWithIds.put(R.id.showMessageCommentButton, 10);
        sViewsWithIds.put(R.id.showMessageCommentsCountTextView, 11);
    }
    // views
    public final android.widget.TextView showFeedLikeCountTextView;
    public final android.widget.Button showMessageCommentButton;
    public final android.widget.TextView showMessageCommentsCountTextView;
    public final android.widget.Button showMessageFeedLikeButton;
    public final android.widget.FrameLayout showMessageImageFrameLayout;
    public final android.widget.ProgressBar showMessageImageProgressBar;
    /**
     * The only view that executeBindings writes to; every other view field is looked up once and
     * left to callers.
     */
    public final com.jalralor.showcase.aws.AWSImageView showMessageImageView;
    public final android.widget.ImageView showMessageSenderImage;
    public final android.widget.TextView showMessageSenderTextView;
    public final android.widget.TextView showMessageTextView;
    public final android.widget.TextView showMessageTimeTextView;
    // variables
    private com.jalralor.showcase.showmessage.ShowMessage mShowMessage;

    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x2 before the
     * first bind.
     */
    private long mDirtyFlags = -1L;

    private final android.widget.LinearLayout mboundView0;

    public ItemShowMessageElikemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots, indices 0 to 11, matching the highest index in sViewsWithIds plus the two
        // tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showFeedLikeCountTextView = (android.widget.TextView) bindings[9];
        this.showMessageCommentButton = (android.widget.Button) bindings[10];
        this.showMessageCommentsCountTextView = (android.widget.TextView) bindings[11];
        this.showMessageFeedLikeButton = (android.widget.Button) bindings[8];
        this.showMessageImageFrameLayout = (android.widget.FrameLayout) bindings[6];
        this.showMessageImageProgressBar = (android.widget.ProgressBar) bindings[7];
        this.showMessageImageView = (com.jalralor.showcase.aws.AWSImageView) bindings[1];
        this.showMessageImageView.setTag(null);
        this.showMessageSenderImage = (android.widget.ImageView) bindings[2];
        this.showMessageSenderTextView = (android.widget.TextView) bindings[3];
        this.showMessageTextView = (android.widget.TextView) bindings[5];
        this.showMessageTimeTextView = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Schedules the first bind, so the image view is set even if no model is ever supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped. That is harmless because
                // 0x2 still falls inside the 0x3 mask that executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable id 1 routes to setShowMessage; any other id leaves the binding untouched
            // and returns false so the caller knows it was not accepted.
            case 1 :
                setShowMessage((com.jalralor.showcase.showmessage.ShowMessage) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. executeBindings then passes a null path and key to the image view and leaves
     * the visibility at 0.
     */
    public void setShowMessage(com.jalralor.showcase.showmessage.ShowMessage ShowMessage) {
        this.mShowMessage = ShowMessage;
        synchronized(this) {
            // Marks the model bit under the lock before requesting a rebind, so the pass that runs
            // sees the change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.jalralor.showcase.showmessage.ShowMessage getShowMessage() {
        return mShowMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together under the lock. A setter called during this pass
            // sets fresh bits and triggers a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showMessageImageBoolean = null;
        java.lang.String showMessageNotificationKey = null;
        java.lang.Boolean showMessageGetImage = false;
        int showMessageImageViewVisibility = 0;
        com.jalralor.showcase.showmessage.ShowMessage showMessage = mShowMessage;
        java.lang.String showMessageImageFilePath = null;

        // Mask 0x3 covers both a new model (0x1) and a full refresh (0x2); if neither is set,
        // nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

                if (showMessage != null) {
                    // read showMessage.image
                    showMessageImageBoolean = showMessage.getImage();
                    // read showMessage.notificationKey
                    showMessageNotificationKey = showMessage.getNotificationKey();
                    // read showMessage.imageFilePath
                    showMessageImageFilePath = showMessage.getImageFilePath();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if (showMessageImageBoolean != null && showMessageImageBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read Boolean.valueOf(showMessage.image)
                showMessageGetImage = showMessageImageBoolean;
            // Trace: an image flag of TRUE gives View.VISIBLE and FALSE gives View.GONE. A null
            // flag or a null model skips this branch and keeps 0, which equals View.VISIBLE.
            if(showMessageGetImage != null) { // fast track Boolean unboxing
                // read android.view.View.VISIBLE : android.view.View.GONE
                showMessageImageViewVisibility = showMessageGetImage ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three values are pushed on every qualifying pass, including nulls when the model
            // is null.
            this.showMessageImageView.setVisibility(showMessageImageViewVisibility);
            this.showMessageImageView.setImageFilePath(showMessageImageFilePath);
            this.showMessageImageView.setImageKey(showMessageNotificationKey);
        }
    }
    public static ItemShowMessageElikemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemShowMessageElikemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemShowMessageElikemBinding)DataBindingUtil.<ItemShowMessageElikemBinding>inflate(inflater, com.jalralor.showcase.R.layout.item_show_message_elikem, root, attachToRoot, bindingComponent);
    }
    public static ItemShowMessageElikemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemShowMessageElikemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the parent's layout parameters are not applied to the root
        // view before binding.
        return bind(inflater.inflate(com.jalralor.showcase.R.layout.item_show_message_elikem, null, false), bindingComponent);
    }
    public static ItemShowMessageElikemBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemShowMessageElikemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view, including an untagged
        // one, throws RuntimeException.
        if (!"layout/item_show_message_elikem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShowMessageElikemBinding(bindingComponent, view);
    }
}
