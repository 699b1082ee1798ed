/*
 * Maps layout resource ids and root-view tags to the generated binding classes, and turns variable
 * ids and tag strings back into each other. getDataBinder first turns a resource id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the
 * expected string before building the Impl class. getLayoutId runs the other way, from tag string
 * to resource id, through a nested holder map, and collectDependencies adds the library's base
 * adapters mapper.
 */
package com.talnofen.scena;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnofen.scena.databinding.ObjectAlbumBigBindingImpl;
import com.talnofen.scena.databinding.ObjectAlbumBindingImpl;
import com.talnofen.scena.databinding.ObjectArtistBindingImpl;
import com.talnofen.scena.databinding.ObjectSearchResultBindingImpl;
import com.talnofen.scena.databinding.ObjectSongBindingImpl;
import com.talnofen.scena.databinding.ObjectSongWithAlbumArtBindingImpl;
import com.talnofen.scena.databinding.ObjectUserPlaylistBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * is left to mean an unknown layout.
   */
  private static final int LAYOUT_OBJECTALBUM = 1;

  private static final int LAYOUT_OBJECTALBUMBIG = 2;

  private static final int LAYOUT_OBJECTARTIST = 3;

  private static final int LAYOUT_OBJECTSEARCHRESULT = 4;

  private static final int LAYOUT_OBJECTSONG = 5;

  private static final int LAYOUT_OBJECTSONGWITHALBUMART = 6;

  private static final int LAYOUT_OBJECTUSERPLAYLIST = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_album, LAYOUT_OBJECTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_album_big, LAYOUT_OBJECTALBUMBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_artist, LAYOUT_OBJECTARTIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_search_result, LAYOUT_OBJECTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_song, LAYOUT_OBJECTSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_song_with_album_art, LAYOUT_OBJECTSONGWITHALBUMART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.object_user_playlist, LAYOUT_OBJECTUSERPLAYLIST);
  }

  /**
   * Builds the binding for a single-root layout, or returns null when layoutId is not one of the
   * seven registered here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.object_song maps to 5, and the tag "layout/object_song_0" then yields
    // an ObjectSongBindingImpl; an unregistered id maps to 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag cannot be checked, so it throws instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_OBJECTALBUM: {
          // Equality is tested from the literal side, so a tag that is not a String simply fails
          // the match and reaches the exception below.
          if("layout/object_album_0".equals(tag)) {
            return new ObjectAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_album is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTALBUMBIG: {
          if("layout/object_album_big_0".equals(tag)) {
            return new ObjectAlbumBigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_album_big is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTARTIST: {
          if("layout/object_artist_0".equals(tag)) {
            return new ObjectArtistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_artist is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTSEARCHRESULT: {
          if("layout/object_search_result_0".equals(tag)) {
            return new ObjectSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTSONG: {
          if("layout/object_song_0".equals(tag)) {
            return new ObjectSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_song is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTSONGWITHALBUMART: {
          if("layout/object_song_with_album_art_0".equals(tag)) {
            return new ObjectSongWithAlbumArtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_song_with_album_art is invalid. Received: " + tag);
        }
        case  LAYOUT_OBJECTUSERPLAYLIST: {
          if("layout/object_user_playlist_0".equals(tag)) {
            return new ObjectUserPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for object_user_playlist is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known case
    // either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array returns null, and a known layout whose first view is
   * untagged throws. Every other path also returns null, because no case here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag reports 0, the same value as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // A missing key makes the map return null, which becomes 0 here instead of failing on
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 are absent from the SparseArray, whose get then returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a new instance of the library's base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The holder's table is built only when convertBrIdToString first touches it, and its entries
   * mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against, so the two tables must
   * change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/object_album_0", R.layout.object_album);
      sKeys.put("layout/object_album_big_0", R.layout.object_album_big);
      sKeys.put("layout/object_artist_0", R.layout.object_artist);
      sKeys.put("layout/object_search_result_0", R.layout.object_search_result);
      sKeys.put("layout/object_song_0", R.layout.object_song);
      sKeys.put("layout/object_song_with_album_art_0", R.layout.object_song_with_album_art);
      sKeys.put("layout/object_user_playlist_0", R.layout.object_user_playlist);
    }
  }
}
