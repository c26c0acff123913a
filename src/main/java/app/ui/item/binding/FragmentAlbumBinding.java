package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_album (Albums tab): the list and its pull-to-refresh. It has no variables. The
 * list and the refresh layout are also held under the other names the tab's code uses for them.
 */
public abstract class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleAlbumList;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final SwipeRefreshLayout albumsRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleAlbumList, SwipeRefreshLayout albumsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleAlbumList = recycleAlbumList;
    this.albumList = recycleAlbumList;
    this.albumsRefresh = albumsRefresh;
    this.swipeRefresh = albumsRefresh;
  }
}
