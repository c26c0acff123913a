package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_song (Songs tab): the list and its pull-to-refresh. It has no variables.
 */
public abstract class FragmentSongBinding extends ViewDataBinding {
  /**
   * recycleSongList and songsRefresh are set once here and never reassigned.
   */
  @NonNull
  public final RecyclerView recycleSongList;

  @NonNull
  public final SwipeRefreshLayout songsRefresh;

  /**
   * The shown implementation passes 0 for _localFieldCount, since nothing in this layout is
   * observed.
   */
  public FragmentSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleSongList, SwipeRefreshLayout songsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleSongList = recycleSongList;
    this.songsRefresh = songsRefresh;
  }
}
