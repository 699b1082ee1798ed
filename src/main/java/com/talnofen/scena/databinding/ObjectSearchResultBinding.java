/*
 * Declares the holder for a search-result row: public TextViews for the title and the result type,
 * plus the bindable SearchResult item that a subclass renders. Every static inflate and bind
 * factory ends in ViewDataBinding.inflateInternal or bind with R.layout.object_search_result. When
 * no component is passed, they use DataBindingUtil's default component. Callers hand a model to
 * setItem, whose work lies with the concrete subclass, and read it back with getItem.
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
import com.talnofen.scena.models.SearchResult;

public abstract class ObjectSearchResultBinding extends ViewDataBinding {
  // views
  public final TextView searchResultObjectTitleTextView;

  public final TextView searchResultObjectTypeTextView;

  // variables
  @Bindable
  protected SearchResult mItem;

  /**
   * The subclass finds the views and passes them in title, type order. They are final, so a
   * binding keeps the same two views for its whole life.
   */
  protected ObjectSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchResultObjectTitleTextView, TextView searchResultObjectTypeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchResultObjectTitleTextView = searchResultObjectTitleTextView;
    this.searchResultObjectTypeTextView = searchResultObjectTypeTextView;
  }

  /**
   * The implementation must store the model in mItem and schedule the text update. This class only
   * holds the field.
   */
  public abstract void setItem(@Nullable SearchResult Item);

  @Nullable
  public SearchResult getItem() {
    // Returns mItem as last stored by the subclass, or null before any item is set.
    return mItem;
  }

  @NonNull
  public static ObjectSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new view is added to root. With false, root only supplies layout
    // params, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ObjectSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The bindingComponent may be null, and it is passed through unchanged to the inflation.
    return ViewDataBinding.<ObjectSearchResultBinding>inflateInternal(inflater, R.layout.object_search_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ObjectSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ObjectSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false means the inflated view is neither attached nor sized by a parent.
    return ViewDataBinding.<ObjectSearchResultBinding>inflateInternal(inflater, R.layout.object_search_result, null, false, bindingComponent);
  }

  @NonNull
  public static ObjectSearchResultBinding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ObjectSearchResultBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from object_search_result, because the result is cast to this holder
    // type.
    return (ObjectSearchResultBinding)bind(bindingComponent, view, R.layout.object_search_result);
  }
}
