/*
 * Binds a UserPlaylist into a playlist row. setItem stores the playlist, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later reads and clears the dirty flags under this object's
 * lock, and when either bit is set it writes the name and a formatted song-count string into the
 * two TextViews. The constructor maps the inflated views into a four-slot array (root, two bound
 * text views, icon) and ends with invalidateAll, so the first pass binds even before any item is
 * set. mDirtyFlags is the only state the setters and the binding pass share.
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

/**
 * Binds a UserPlaylist's name and its song count into the playlist row; the icon is found by id.
 */
public class ObjectUserPlaylistBindingImpl extends ObjectUserPlaylistBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the ids of unbound views that still need a slot in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The icon has no bound value, so it takes slot 3 after the root and the two bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userPlaylistIconImageView, 3);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first binding pass clears it.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ObjectUserPlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 is the array size mapBindings fills, so it must be the highest slot used (3,
        // the icon) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ObjectUserPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed fields; onFieldChange below agrees by never reacting.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playlistObjectPlaylistNameTextView.setTag(null);
        this.playlistObjectTotalSongsTextView.setTag(null);
        // Stores this binding on the root so it can be found from the view later.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the rebind it requests finds them set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x2 is the invalidate-everything bit, and the 0x3 mask
                // in executeBindings treats it like a change of item.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item belongs to this layout; any other id returns false. A value that is not a
        // UserPlaylist fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.talnofen.scena.models.UserPlaylist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talnofen.scena.models.UserPlaylist Item) {
        // setItem(null) still marks the row dirty; the next pass then writes a null name and a
        // count of 0.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setItem during the pass sets its bit again
        // and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalSongsText = null;
        com.talnofen.scena.models.UserPlaylist item = mItem;
        int itemTotalSongs = 0;
        java.lang.String itemName = null;

        // 0x3 covers the item bit and the invalidate bit. After invalidateAll the flags are 0x2,
        // and 0x2 & 0x3 = 2, so the texts are written; with flags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.totalSongs
                    itemTotalSongs = item.getTotalSongs();
                }
                // Formatted even when item is null, with 0 as the argument; the total_songs string
                // decides the wording, and the tests expect "2 songs" for two.
                totalSongsText = this.playlistObjectTotalSongsTextView.getResources().getString(R.string.total_songs, itemTotalSongs);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistObjectPlaylistNameTextView, itemName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistObjectTotalSongsTextView, totalSongsText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
