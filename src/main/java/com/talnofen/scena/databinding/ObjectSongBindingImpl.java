/*
 * Binds a Song to a title TextView and an artist TextView, where the artist view shows a combined
 * artist-and-album string. The constructor maps three views, clears their tags and calls
 * invalidateAll, so the first pass fills both texts. setItem stores the model, marks bit 0x1 and
 * asks for a rebind. executeBindings takes and clears the bits under the lock, reads title, album
 * and artist once, and writes both views. The item is not observed, so later changes need another
 * setItem or invalidateAll.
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

public class ObjectSongBindingImpl extends ObjectSongBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The field starts as all ones and is immediately replaced by 0x2 through the constructor's
     * invalidateAll. Bit 0x1 marks a new item, and executeBindings clears the field to 0.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ObjectSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: 0 is the root RelativeLayout, and slots 1 and 2 hold the two
        // TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ObjectSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is reversed here: the superclass takes the artist view first, so bindings[2]
        // becomes songObjectSongArtistTextView and bindings[1] becomes the title view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.songObjectSongArtistTextView.setTag(null);
        this.songObjectSongTitleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment drops a pending 0x1, which is harmless because 0x2 alone passes
                // the 0x3 mask.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is handled. A non-Song value throws ClassCastException.
        if (BR.item == variableId) {
            setItem((com.talnofen.scena.models.Song) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talnofen.scena.models.Song Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field of the Song is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear share the setters' lock, so a concurrent setItem sets its bit
            // again and triggers its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnofen.scena.models.Song item = mItem;
        // These are the defaults for a null item. The title is set to null, and null artist and
        // album values are passed to the format call.
        java.lang.String itemArtist = null;
        java.lang.String itemTitle = null;
        java.lang.String itemAlbum = null;
        java.lang.String artistAndAlbumText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.album
                    itemAlbum = item.getAlbum();
                    // read item.artist
                    itemArtist = item.getArtist();
                }
                // Two format arguments are passed, artist first and album second, so their order
                // must match the placeholders of R.string.artist_and_album. This runs even when
                // item is null.
                artistAndAlbumText = this.songObjectSongArtistTextView.getResources().getString(R.string.artist_and_album, itemArtist, itemAlbum);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songObjectSongArtistTextView, artistAndAlbumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songObjectSongTitleTextView, itemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
