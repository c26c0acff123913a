package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_song (Songs tab): the list and its pull-to-refresh. It has no variables. The
 * list and the refresh layout are also held under the other names the tab's code uses for them.
 */
public abstract class FragmentSongBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleSongList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout songsRefresh;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public FragmentSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleSongList, SwipeRefreshLayout songsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleSongList = recycleSongList;
    this.recyclerView = recycleSongList;
    this.songsRefresh = songsRefresh;
    this.refreshLayout = songsRefresh;
  }
}
