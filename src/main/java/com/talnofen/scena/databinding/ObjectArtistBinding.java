/*
 * Abstract binding for the object_artist layout, holding one bindable Artist and two text views,
 * one for the artist title and one for the total-songs count. Static inflate methods build the
 * hierarchy from R.layout.object_artist, while bind wraps a view that already exists. Both
 * delegate to ViewDataBinding and cast the result, using the default component when none is
 * passed. Subclasses supply setItem, which stores the artist and requests a rebind.
 */
package com.talnofen.scena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.R;
import com.talnofen.scena.models.Artist;

/**
 * A view binding for {@link android.view.View views} that use the data binding
 * {@code layout/object_artist_0} resource.
 */
public abstract class ObjectArtistBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass's setItem assigns it; getItem returns the stored artist directly.
   */
  @Bindable
  protected Artist mItem;

  public final TextView artistObjectArtistTitleTextView;

  public final TextView artistObjectTotalSongsTextView;

  /**
   * Unlike the album bindings, only two text views are passed in, with no card or image view.
   */
  protected ObjectArtistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView artistObjectArtistTitleTextView, TextView artistObjectTotalSongsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.artistObjectArtistTitleTextView = artistObjectArtistTitleTextView;
    this.artistObjectTotalSongsTextView = artistObjectTotalSongsTextView;
  }

  public abstract void setItem(Artist item);

  public Artist getItem() {
    return mItem;
  }

  /**
   * When attachToRoot is true, the inflated view is added to root, as LayoutInflater does.
   */
  public static ObjectArtistBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectArtistBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (ObjectArtistBinding)inflateInternal(inflater, R.layout.object_artist, root, attachToRoot, bindingComponent);
  }

  public static ObjectArtistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectArtistBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return (ObjectArtistBinding)inflateInternal(inflater, R.layout.object_artist, null, false, bindingComponent);
  }

  /**
   * Expects the root of an object_artist layout tagged layout/object_artist_0; any other tag makes
   * the mapper throw.
   */
  public static ObjectArtistBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObjectArtistBinding bind(View view, Object bindingComponent) {
    return (ObjectArtistBinding)bind(bindingComponent, view, R.layout.object_artist);
  }
}
