/*
 * Maps this app's layout resource ids to their data-binding classes for the data binding runtime.
 * LAYOUT_IDS and LAYOUT_NAMES are parallel arrays, and the case order in getDataBinder follows the
 * same indexes. getDataBinder goes from a layout id to a new binding once the root view's tag
 * matches. getLayoutId goes back from a tag to the id. convertBrIdToString names variable ids by
 * their position in BR_NAMES. collectDependencies adds the base-adapters mapper of the data
 * binding library, so its layouts are found as well.
 */
package media.best.audio.music.sound.musicplayer;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.item.binding.FolderRowBindingImpl;
import app.ui.item.binding.AlbumRowBindingImpl;
import app.ui.item.binding.AlbumSearchBindingImpl;
import app.ui.item.binding.GenreRowBindingImpl;
import app.ui.item.binding.ArtistRowBindingImpl;
import app.ui.item.binding.FragmentAlbumBindingImpl;
import app.ui.item.binding.FragmentArtistBindingImpl;
import app.ui.item.binding.FragmentFolderBindingImpl;
import app.ui.item.binding.FragmentGenresBindingImpl;
import app.ui.item.binding.FragmentSongBindingImpl;
import app.ui.item.binding.ItemSongBindingImpl;
import app.ui.item.binding.RoundImageItemBindingImpl;
import app.ui.item.binding.SongRowBindingImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's layouts that have a binding class: each layout id gives its binding once the root's
 * tag ("layout/<name>_0") confirms the layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Entry i here, entry i of LAYOUT_NAMES and case i of getDataBinder must all describe the same
   * layout. A layout added to one must be added at the same position in all three. For example,
   * index 6 is item_album and is built as AlbumRowBindingImpl.
   */
  private static final int[] LAYOUT_IDS = {
      R.layout.fragment_song, R.layout.fragment_album, R.layout.fragment_artist,
      R.layout.fragment_genres, R.layout.fragment_folder, R.layout.item_song, R.layout.item_album,
      R.layout.item_artist, R.layout.item_genres, R.layout.item_folder,
      R.layout.item_search_album, R.layout.item_add_song_to_playlist, R.layout.item_round_image};
  /**
   * Each name builds the exact tag a root must carry, so item_song expects "layout/item_song_0".
   */
  private static final String[] LAYOUT_NAMES = {
      "fragment_song", "fragment_album", "fragment_artist", "fragment_genres", "fragment_folder",
      "item_song", "item_album", "item_artist", "item_genres", "item_folder", "item_search_album",
      "item_add_song_to_playlist", "item_round_image"};
  // variable ids, as the bindings' setters pass them to notifyPropertyChanged
  private static final List<String> BR_NAMES = Arrays.asList(
      "_all", "album", "artist", "name", "count", "song");

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The scan has no break, so a duplicated id would resolve to its last index. An unknown id
    // leaves -1, and the method returns null: this mapper gives no binding for that layout.
    int index = -1;
    for (int i = 0; i < LAYOUT_IDS.length; i++) {
      if (LAYOUT_IDS[i] == layoutId) index = i;
    }
    if (index < 0) {
      return null;
    }
    // A root with no tag throws at once rather than returning null, so inflating one of these
    // layouts without its tag fails loudly.
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Only the exact "_0" form is accepted. A root of item_song tagged "layout/item_song_1" would
    // throw here, even though the layout id matched.
    if (!("layout/" + LAYOUT_NAMES[index] + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + LAYOUT_NAMES[index] + " is invalid. Received: " + tag);
    }
    // The cases follow the array order. The default stands for index 12, item_round_image, since
    // the index is already known to lie in 0..12.
    switch (index) {
      case 0: return new FragmentSongBindingImpl(component, view);
      case 1: return new FragmentAlbumBindingImpl(component, view);
      case 2: return new FragmentArtistBindingImpl(component, view);
      case 3: return new FragmentGenresBindingImpl(component, view);
      case 4: return new FragmentFolderBindingImpl(component, view);
      case 5: return new ItemSongBindingImpl(component, view);
      case 6: return new AlbumRowBindingImpl(component, view);
      case 7: return new ArtistRowBindingImpl(component, view);
      case 8: return new GenreRowBindingImpl(component, view);
      case 9: return new FolderRowBindingImpl(component, view);
      case 10: return new AlbumSearchBindingImpl(component, view);
      case 11: return new SongRowBindingImpl(component, view);
      default: return new RoundImageItemBindingImpl(component, view);
    }
  }

  /**
   * Returns null for every layout id, so none of these layouts is bound through the form that
   * takes several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the lookup above. Both a null tag and an unknown one fall through to 0.
    for (int i = 0; i < LAYOUT_NAMES.length; i++) {
      if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) return LAYOUT_IDS[i];
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Positions outside the list give null rather than an exception: 5 gives "song", while 6 or -1
    // give null.
    return localId >= 0 && localId < BR_NAMES.size() ? BR_NAMES.get(localId) : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the library's base-adapters mapper, which is
    // consulted alongside this one.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
