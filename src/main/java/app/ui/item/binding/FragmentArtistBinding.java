package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_artist (Artists tab): the list and its pull-to-refresh. It has no variables.
 */
public abstract class FragmentArtistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycleArtistList;

  @NonNull
  public final SwipeRefreshLayout artistsRefresh;

  /**
   * Both views are required. The subclass passes them from slots 1 and 2 of its bindings array.
   */
  public FragmentArtistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycleArtistList, SwipeRefreshLayout artistsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleArtistList = recycleArtistList;
    this.artistsRefresh = artistsRefresh;
  }
}
