package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_genres (Genres tab): the list and its pull-to-refresh. It has no variables.
 */
public abstract class FragmentGenresBinding extends ViewDataBinding {
  /**
   * rvGenres and genresRefresh are set once here and never reassigned.
   */
  @NonNull
  public final RecyclerView rvGenres;

  @NonNull
  public final SwipeRefreshLayout genresRefresh;

  /**
   * The shown implementation passes 0 for _localFieldCount, since nothing in this layout is
   * observed.
   */
  public FragmentGenresBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvGenres, SwipeRefreshLayout genresRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvGenres = rvGenres;
    this.genresRefresh = genresRefresh;
  }
}
