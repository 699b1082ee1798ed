/*
 * Holds the views of a user-playlist row, a name TextView, a total-songs TextView and an icon
 * ImageView, plus the bindable UserPlaylist item. Every inflate and bind factory goes through
 * ViewDataBinding with R.layout.object_user_playlist, using DataBindingUtil's default component
 * when none is passed. A concrete subclass is expected to implement setItem and fill the views
 * from the item.
 */
package com.talnofen.scena.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.R;
import com.talnofen.scena.models.UserPlaylist;

public abstract class ObjectUserPlaylistBinding extends ViewDataBinding {
  // views
  public final TextView playlistObjectPlaylistNameTextView;

  public final TextView playlistObjectTotalSongsTextView;

  public final ImageView userPlaylistIconImageView;

  // variables
  @Bindable
  protected UserPlaylist mItem;

  /**
   * Views arrive in name, total-songs, icon order, and a subclass must pass its mapped views in
   * that same order. The fields are final, so the views stay fixed for the binding's life.
   */
  protected ObjectUserPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView playlistObjectPlaylistNameTextView, TextView playlistObjectTotalSongsTextView,
      ImageView userPlaylistIconImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playlistObjectPlaylistNameTextView = playlistObjectPlaylistNameTextView;
    this.playlistObjectTotalSongsTextView = playlistObjectTotalSongsTextView;
    this.userPlaylistIconImageView = userPlaylistIconImageView;
  }

  /**
   * An implementation stores the playlist in mItem and updates the views from it.
   */
  public abstract void setItem(@Nullable UserPlaylist Item);

  @Nullable
  public UserPlaylist getItem() {
    // Returns mItem, which is null until a subclass stores an item.
    return mItem;
  }

  @NonNull
  public static ObjectUserPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ObjectUserPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Accepts a null bindingComponent and forwards it unchanged with the object_user_playlist
    // layout id.
    return ViewDataBinding.<ObjectUserPlaylistBinding>inflateInternal(inflater, R.layout.object_user_playlist, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ObjectUserPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ObjectUserPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false means the view is neither attached nor sized by a parent.
    return ViewDataBinding.<ObjectUserPlaylistBinding>inflateInternal(inflater, R.layout.object_user_playlist, null, false, bindingComponent);
  }

  @NonNull
  public static ObjectUserPlaylistBinding bind(@NonNull View view) {
    // Wraps an already inflated object_user_playlist tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ObjectUserPlaylistBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from object_user_playlist, because the result is cast to this holder
    // type.
    return (ObjectUserPlaylistBinding)bind(bindingComponent, view, R.layout.object_user_playlist);
  }
}
