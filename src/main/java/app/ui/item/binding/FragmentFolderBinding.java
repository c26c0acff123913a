package app.ui.item.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding of fragment_folder (Folders tab): the list and its pull-to-refresh. It has no variables. The
 * list and the refresh layout are also held under the other names the tab's code uses for them.
 */
public abstract class FragmentFolderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final RecyclerView folderList;

  @NonNull
  public final SwipeRefreshLayout foldersRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvFolder, SwipeRefreshLayout foldersRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvFolder = rvFolder;
    this.folderList = rvFolder;
    this.foldersRefresh = foldersRefresh;
    this.swipeRefresh = foldersRefresh;
  }
}
