package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_folder (Folders tab): the list and its pull-to-refresh. It has no variables.
 */
public abstract class FragmentFolderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final SwipeRefreshLayout foldersRefresh;

  /**
   * Both views are required. The subclass passes them from slots 1 and 2 of its bindings array.
   */
  public FragmentFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFolder, SwipeRefreshLayout foldersRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFolder = rvFolder;
    this.foldersRefresh = foldersRefresh;
  }
}
