/*
 * Abstract binding for the object_album_big layout, holding one Album variable and final
 * references to a card view, an image view and two text views. The static inflate methods inflate
 * R.layout.object_album_big, and the bind methods attach to an existing view. Both go through
 * ViewDataBinding, using the default component when none is given, and cast the result to this
 * type. Subclasses implement setItem to store the album and schedule a refresh of the views.
 */
package com.talnofen.scena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.R;
import com.talnofen.scena.models.Album;

/**
 * A view binding for {@link android.view.View views} that use the data binding
 * {@code layout/object_album_big_0} resource.
 */
public abstract class ObjectAlbumBigBinding extends ViewDataBinding {
  /**
   * Written only by a subclass's setItem; getItem returns it as is, and it stays null until then.
   */
  @Bindable
  protected Album mItem;

  public final CardView albumArtCardView;

  public final ImageView albumObjectAlbumArtImageView;

  public final TextView albumObjectAlbumArtistTextView;

  public final TextView albumObjectAlbumTitleTextView;

  /**
   * The view arguments are supplied by the subclass, already picked out of the inflated hierarchy.
   */
  protected ObjectAlbumBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView albumArtCardView, ImageView albumObjectAlbumArtImageView,
      TextView albumObjectAlbumArtistTextView, TextView albumObjectAlbumTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumArtCardView = albumArtCardView;
    this.albumObjectAlbumArtImageView = albumObjectAlbumArtImageView;
    this.albumObjectAlbumArtistTextView = albumObjectAlbumArtistTextView;
    this.albumObjectAlbumTitleTextView = albumObjectAlbumTitleTextView;
  }

  public abstract void setItem(Album item);

  public Album getItem() {
    return mItem;
  }

  /**
   * attachToRoot works as in LayoutInflater: when true, the new hierarchy is added under root.
   */
  public static ObjectAlbumBigBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectAlbumBigBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (ObjectAlbumBigBinding)inflateInternal(inflater, R.layout.object_album_big, root, attachToRoot, bindingComponent);
  }

  public static ObjectAlbumBigBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectAlbumBigBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ObjectAlbumBigBinding)inflateInternal(inflater, R.layout.object_album_big, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from object_album_big. Its root must carry the tag
   * layout/object_album_big_0, or the mapper throws.
   */
  public static ObjectAlbumBigBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectAlbumBigBinding bind(View view, Object bindingComponent) {
    return (ObjectAlbumBigBinding)bind(bindingComponent, view, R.layout.object_album_big);
  }
}
