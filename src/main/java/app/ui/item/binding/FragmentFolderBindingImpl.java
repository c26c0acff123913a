package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import media.best.audio.music.sound.musicplayer.R;

/**
 * No variables: the single dirty bit 0x1 only marks the first rebind.
 */
public class FragmentFolderBindingImpl extends FragmentFolderBinding  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // The slot numbers must match the casts in the private constructor. Slot 0 is the root.
    indexByViewId.put(R.id.rv_folder, 1);
    indexByViewId.put(R.id.folders_refresh, 2);
  }
  /**
   * Starts as -1, so pending bindings are reported until invalidateAll sets 0x1.
   */
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final FrameLayout rootLayout;

  public FragmentFolderBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the array size: the root plus the two mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, indexByViewId));
  }
  private FragmentFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (SwipeRefreshLayout) bindings[2]
    );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the first pass pending, which executeBindings then clears.
    invalidateAll();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so no id is ever accepted.
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public void executeBindings() {
    synchronized (this) {
      // There is nothing to write. Clearing the flag only makes hasPendingBindings return false.
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
