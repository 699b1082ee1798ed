/*
 * Holds the views of a song row, an artist TextView and a title TextView, plus the bindable Song
 * item. Every inflate and bind factory goes through ViewDataBinding with R.layout.object_song,
 * using DataBindingUtil's default component when none is passed. The concrete subclass supplies
 * setItem and the text updates.
 */
package com.talnofen.scena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.R;
import com.talnofen.scena.models.Song;

public abstract class ObjectSongBinding extends ViewDataBinding {
  // views
  public final TextView songObjectSongArtistTextView;

  public final TextView songObjectSongTitleTextView;

  // variables
  @Bindable
  protected Song mItem;

  /**
   * Views arrive in artist, title order. The subclass passes slot 2 as the artist and slot 1 as
   * the title, so the two orders must stay matched.
   */
  protected ObjectSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView songObjectSongArtistTextView, TextView songObjectSongTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.songObjectSongArtistTextView = songObjectSongArtistTextView;
    this.songObjectSongTitleTextView = songObjectSongTitleTextView;
  }

  /**
   * The implementation stores the Song in mItem and schedules a rebind of both texts.
   */
  public abstract void setItem(@Nullable Song Item);

  @Nullable
  public Song getItem() {
    // Returns the stored Song, which is null until an item is set.
    return mItem;
  }

  @NonNull
  public static ObjectSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ObjectSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Accepts a null bindingComponent and forwards it unchanged with the object_song layout id.
    return ViewDataBinding.<ObjectSongBinding>inflateInternal(inflater, R.layout.object_song, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ObjectSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ObjectSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false means the view is neither attached nor sized by a parent.
    return ViewDataBinding.<ObjectSongBinding>inflateInternal(inflater, R.layout.object_song, null, false, bindingComponent);
  }

  @NonNull
  public static ObjectSongBinding bind(@NonNull View view) {
    // Wraps an already inflated object_song view tree rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ObjectSongBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from object_song, because the result is cast to this holder type.
    return (ObjectSongBinding)bind(bindingComponent, view, R.layout.object_song);
  }
}
