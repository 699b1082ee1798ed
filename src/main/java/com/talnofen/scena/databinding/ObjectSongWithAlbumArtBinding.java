/*
 * Holds the views of a song row with album art: a CardView, an ImageView for the art, and artist
 * and title TextViews, plus the bindable Song item. Every factory inflates or binds
 * R.layout.object_song_with_album_art through ViewDataBinding, using the default component when
 * none is given. The concrete subclass fills the image and texts from the item.
 */
package com.talnofen.scena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.R;
import com.talnofen.scena.models.Song;

public abstract class ObjectSongWithAlbumArtBinding extends ViewDataBinding {
  // views
  public final CardView albumArtCardView;

  public final ImageView songObjectAlbumArtImageView;

  public final TextView songObjectSongArtistTextView;

  public final TextView songObjectSongTitleTextView;

  // variables
  @Bindable
  protected Song mItem;

  /**
   * The views arrive in a fixed order: card, image, artist, title. The subclass passes slots 4, 1,
   * 3 and 2 in that order, so reordering these parameters needs the same change there.
   */
  protected ObjectSongWithAlbumArtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView albumArtCardView, ImageView songObjectAlbumArtImageView,
      TextView songObjectSongArtistTextView, TextView songObjectSongTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumArtCardView = albumArtCardView;
    this.songObjectAlbumArtImageView = songObjectAlbumArtImageView;
    this.songObjectSongArtistTextView = songObjectSongArtistTextView;
    this.songObjectSongTitleTextView = songObjectSongTitleTextView;
  }

  /**
   * The implementation stores the Song and schedules a rebind of the image and both texts.
   */
  public abstract void setItem(@Nullable Song Item);

  @Nullable
  public Song getItem() {
    // Returns the stored Song, which is null until an item is set.
    return mItem;
  }

  @NonNull
  public static ObjectSongWithAlbumArtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ObjectSongWithAlbumArtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The bindingComponent may be null, and it is forwarded unchanged with this layout id.
    return ViewDataBinding.<ObjectSongWithAlbumArtBinding>inflateInternal(inflater, R.layout.object_song_with_album_art, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ObjectSongWithAlbumArtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ObjectSongWithAlbumArtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false means the view is neither attached nor sized by a parent.
    return ViewDataBinding.<ObjectSongWithAlbumArtBinding>inflateInternal(inflater, R.layout.object_song_with_album_art, null, false, bindingComponent);
  }

  @NonNull
  public static ObjectSongWithAlbumArtBinding bind(@NonNull View view) {
    // Wraps an already inflated view tree of this layout instead of inflating anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ObjectSongWithAlbumArtBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from object_song_with_album_art, because the result is cast to this
    // holder type.
    return (ObjectSongWithAlbumArtBinding)bind(bindingComponent, view, R.layout.object_song_with_album_art);
  }
}
