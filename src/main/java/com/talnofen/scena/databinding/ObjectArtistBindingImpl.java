/*
 * Binds an Artist to a row made of a RelativeLayout root and two TextViews, one for the title and
 * one for a formatted total-songs string. The constructor collects the three views, clears their
 * tags and calls invalidateAll, so the first executeBindings pass fills both texts. setItem stores
 * the model, sets dirty bit 0x1 and asks for a rebind. executeBindings takes and clears
 * mDirtyFlags under the lock, then writes both texts when bit 0x1 or 0x2 is set. The Artist is
 * read once per pass and is not observed, so later changes to it show only after another setItem
 * or invalidateAll.
 */
package com.talnofen.scena.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.BR;
import com.talnofen.scena.R;

public class ObjectArtistBindingImpl extends ObjectArtistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending-change bits: 0x1 means a new item was set and 0x2 means invalidateAll ran. The field
     * starts as all ones, but the constructor's invalidateAll replaces that with 0x2, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ObjectArtistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 slots. Slot 0 is the root RelativeLayout, and slots 1
        // and 2 are the two TextViews handed to the superclass in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ObjectArtistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.artistObjectArtistTitleTextView.setTag(null);
        this.artistObjectTotalSongsTextView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 is dropped. That loses
                // nothing, because 0x2 alone still passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first executeBindings, and again after each
            // setItem or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted. Other ids return false and change nothing. A
        // non-Artist value throws ClassCastException.
        if (BR.item == variableId) {
            setItem((com.talnofen.scena.models.Artist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talnofen.scena.models.Artist Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll, so both reasons survive until the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of the item is observed, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear happen under the same lock the setters use. A setItem that
            // races with this pass sets its bit again and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalSongsText = null;
        com.talnofen.scena.models.Artist item = mItem;
        // These are the defaults when item is null. The title view then gets null text, and 0 is
        // formatted into R.string.total_songs.
        int itemTotalSongs = 0;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.totalSongs
                    itemTotalSongs = item.getTotalSongs();
                }
                // This runs even when item is null, so the total-songs view always gets a
                // formatted string. For example, an Artist with totalSongs 12 passes 12 as the
                // single format argument.
                totalSongsText = this.artistObjectTotalSongsTextView.getResources().getString(R.string.total_songs, itemTotalSongs);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistObjectArtistTitleTextView, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistObjectTotalSongsTextView, totalSongsText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
