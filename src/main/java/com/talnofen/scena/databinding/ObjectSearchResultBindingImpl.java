/*
 * Renders a SearchResult into a title TextView and a type TextView whose label depends on the
 * item's kind. setItem and invalidateAll set bits in mDirtyFlags under the lock and ask for a
 * rebind. executeBindings later takes those bits, reads the item and writes both views. The type
 * label comes from a cascade that checks song first, then album, then artist, and falls to null
 * when none applies. Each later check runs only when the earlier one was false. The item is not
 * observed, so its later changes show only after another setItem or invalidateAll.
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

public class ObjectSearchResultBindingImpl extends ObjectSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Only bits 0x1 (item set) and 0x2 (invalidate all) are ever stored in this field. Bits 0x4 to
     * 0x80 live only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ObjectSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots: 0 is the root RelativeLayout, 1 is the title TextView and 2
        // is the type TextView, matching the superclass parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ObjectSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchResultObjectTitleTextView.setTag(null);
        this.searchResultObjectTypeTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces any pending 0x1, but 0x2 alone still passes the 0x3
                // mask, so both views are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until the first pass, and again after each setItem
            // or invalidateAll.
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
            setItem((com.talnofen.scena.models.SearchResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.talnofen.scena.models.SearchResult Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending 0x2, so a full invalidate requested earlier is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The item's fields are not observed, so this returns false for every notification.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults for a null item. All three kind flags stay false, so both the
        // title and the type text end up null.
        boolean itemIsAlbum = false;
        java.lang.String itemTypeText = null;
        com.talnofen.scena.models.SearchResult item = mItem;
        java.lang.String artistOrNullText = null;
        java.lang.String albumOrArtistText = null;
        boolean itemIsSong = false;
        boolean itemIsArtist = false;
        java.lang.String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.isSong
                    itemIsSong = item.isSong();
                }

                // This inner test repeats the outer one. It records the isSong branch in the local
                // flags, 0x20 for true and 0x10 for false, and the later blocks key off those
                // bits.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsSong) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
        }
        // The album check runs only when the item is not a song. With a null item, isSong stays
        // false, so this block runs and isAlbum also stays false.
        if ((dirtyFlags & 0x10L) != 0) {
                if (item != null) {
                    // read item.isAlbum
                    itemIsAlbum = item.isAlbum();
                }

                if((dirtyFlags & 0x10L) != 0) {
                    if(itemIsAlbum) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // Set only when the item is neither a song nor an album, so isArtist is read only in that
        // case.
        if ((dirtyFlags & 0x40L) != 0) {
                if (item != null) {
                    // read item.isArtist
                    itemIsArtist = item.isArtist();
                }

                if((dirtyFlags & 0x40L) != 0) {
                    if(itemIsArtist) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // This uses null, not an empty string, so an item of no known kind ends with null
                // type text.
                artistOrNullText = itemIsArtist ? this.searchResultObjectTypeTextView.getResources().getString(R.string.artist) : null;
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // When isAlbum is true, the album label is used and artistOrNullText stays at its
                // null default, because the artist block never ran.
                albumOrArtistText = itemIsAlbum ? this.searchResultObjectTypeTextView.getResources().getString(R.string.album) : artistOrNullText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Worked case: isSong false, isAlbum false and isArtist true set bits 0x10, 0x40
                // and 0x8, so the text becomes R.string.artist. With isSong true, only 0x20 is
                // added, and the song label wins without reading isAlbum or isArtist.
                itemTypeText = itemIsSong ? this.searchResultObjectTypeTextView.getResources().getString(R.string.song) : albumOrArtistText;
        }
        if((dirtyFlags & 0x3L) != 0) {
            // Both views are written together whenever bit 0x1 or 0x2 was pending.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchResultObjectTitleTextView, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchResultObjectTypeTextView, itemTypeText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isArtist false
        flag 3 (0x8L): item.isArtist true
        flag 4 (0x10L): item.isSong false
        flag 5 (0x20L): item.isSong true
        flag 6 (0x40L): item.isAlbum false
        flag 7 (0x80L): item.isAlbum true
    flag mapping end*/
}
