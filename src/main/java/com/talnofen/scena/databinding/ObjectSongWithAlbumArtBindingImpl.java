/*
 * Binds a Song to a row showing album art, artist and title inside a RelativeLayout root, with a
 * CardView that is located but never updated. The constructor maps five views, clears tags on all
 * but the card, and calls invalidateAll so the first pass fills everything. setItem stores the
 * Song, marks bit 0x1 and asks for a rebind. executeBindings takes and clears the bits under the
 * lock, reads title, album-art Uri and artist, then sends the Uri to DataBindingAdapter.setSrc and
 * the strings to the TextViews. Later changes to the item show only after another setItem or
 * invalidateAll.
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

public class ObjectSongWithAlbumArtBindingImpl extends ObjectSongWithAlbumArtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Registers the card's view id at slot 4 so that mapBindings can locate it by id. Its tag
        // is left untouched in the constructor, unlike the other views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.albumArtCardView, 4);
    }

    /**
     * The field starts as all ones, the constructor's invalidateAll sets it to 0x2, and each
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ObjectSongWithAlbumArtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots: 0 is the root, 1 the image, 2 the title, 3 the artist and 4
        // the card, as the casts below use them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ObjectSongWithAlbumArtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.songObjectAlbumArtImageView.setTag(null);
        this.songObjectSongArtistTextView.setTag(null);
        this.songObjectSongTitleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces a pending 0x1, but 0x2 alone still passes the 0x3 mask.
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
        // Only BR.item is handled. Any other id returns false.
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
            // The OR keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the Song's fields are not observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the setters' lock means a racing setItem re-marks
            // 0x1 and schedules its own pass.
            mDirtyFlags = 0;
        }
        com.talnofen.scena.models.Song item = mItem;
        java.lang.String itemArtist = null;
        // These are the defaults for a null item. setSrc then receives a null Uri, and both texts
        // are set to null.
        android.net.Uri itemAlbumArt = null;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.albumArt
                    itemAlbumArt = item.getAlbumArt();
                    // read item.artist
                    itemArtist = item.getArtist();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image is updated through the app's DataBindingAdapter.setSrc with the Uri. What
            // a null or unreadable Uri shows is decided inside setSrc.
            com.talnofen.scena.helpers.DataBindingAdapter.setSrc(this.songObjectAlbumArtImageView, itemAlbumArt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songObjectSongArtistTextView, itemArtist);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.songObjectSongTitleTextView, itemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
