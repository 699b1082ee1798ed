/*
 * Fills the object_album views from an Album: its title and artist go to the two text views, and
 * its album-art Uri goes to the image. mDirtyFlags records what changed. setItem sets 0x1, and
 * invalidateAll replaces the flags with 0x2. Each change then asks for a rebind, and
 * executeBindings swaps the flags for 0 under the lock before it reads the item. Either bit makes
 * all three views refresh together.
 */
package com.talnofen.scena.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.BR;
import com.talnofen.scena.R;

public class ObjectAlbumBindingImpl extends ObjectAlbumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The card view has no bound value, so it is located by id; mapBindings places it at index
        // 4.
        sViewsWithIds.put(R.id.albumArtCardView, 4);
    }

    private final android.widget.RelativeLayout boundRootLayout;

    /**
     * All bits start set, but the constructor soon calls invalidateAll, which leaves just 0x2.
     */
    private long mDirtyFlags = -1L;

    public ObjectAlbumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 5 entries: index 0 is the RelativeLayout root, 1 the album-art image, 2
        // the title text, 3 the artist text and 4 the card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ObjectAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
        );
        // The tags mapBindings used to find these views are removed once the views are found; the
        // root's tag is set again by setRootTag.
        this.albumObjectAlbumArtImageView.setTag(null);
        this.albumObjectAlbumArtistTextView.setTag(null);
        this.albumObjectAlbumTitleTextView.setTag(null);
        this.boundRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.boundRootLayout.setTag(null);
        setRootTag(root);
        // Ensures an initial pass, so the views are cleared or filled even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags, whether from setItem or invalidateAll, mean executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted; other ids return false, and a value of the wrong type fails
        // the cast with a ClassCastException.
        if (BR.item == variableId) {
            setItem((com.talnofen.scena.models.Album) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.talnofen.scena.models.Album Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bits are OR-ed so that a 0x2 still pending from invalidateAll is kept.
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
        // The snapshot and reset happen under one lock, so an item set during binding sets 0x1
        // again and is picked up on the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talnofen.scena.models.Album Item = mItem;
        java.lang.String stringValue = null;
        android.net.Uri coerceSrcValue = null;
        java.lang.String stringValue2 = null;

        // Masking with 0x3 tests both bits. For example, flags 0x1 after setItem give 0x1 & 0x3 =
        // 1, so the item is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no item, the three values stay null and are still pushed to the views
                // below.
                if (Item != null) {
                    // read Item.title
                    stringValue = Item.getTitle();
                    // read Item.albumArt
                    coerceSrcValue = Item.getAlbumArt();
                    // read Item.artist
                    stringValue2 = Item.getArtist();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.talnofen.scena.helpers.DataBindingAdapter.setSrc(this.albumObjectAlbumArtImageView, coerceSrcValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumObjectAlbumArtistTextView, stringValue2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumObjectAlbumTitleTextView, stringValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
