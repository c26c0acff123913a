package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_album (Albums tab): the list and its pull-to-refresh. It has no variables.
 */
public abstract class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleAlbumList;

  @NonNull
  public final SwipeRefreshLayout albumsRefresh;

  /**
   * Both views are required. The subclass passes them from slots 1 and 2 of its bindings array.
   */
  public FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleAlbumList, SwipeRefreshLayout albumsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleAlbumList = recycleAlbumList;
    this.albumsRefresh = albumsRefresh;
  }
}
