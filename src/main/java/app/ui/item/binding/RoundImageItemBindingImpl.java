/*
 * Maps a rounded image item's views by id and keeps the root layout, but binds no data:
 * setVariable rejects every id and executeBindings only clears the dirty flag. invalidateAll,
 * called at the end of construction, sets that flag so one empty pass runs, and hasPendingBindings
 * returns false after it.
 */
package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import media.best.audio.music.sound.musicplayer.R;

public class RoundImageItemBindingImpl extends RoundImageItemBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Every non-root view is found by id, in slots 1 to 3; slot 0 is the root, which gives the
    // count of 4 passed to mapBindings.
    indexByViewId.put(R.id.image_rounded, 1);
    indexByViewId.put(R.id.image_recently_song, 2);
    indexByViewId.put(R.id.text_song_name, 3);
  }
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public RoundImageItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, indexByViewId));
  }
  private RoundImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RoundRectView) bindings[1]
        , (TextView) bindings[3]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void executeBindings() {
    // No view is written here; resetting the flag is the only effect, so hasPendingBindings
    // returns false afterwards.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is accepted, so every id returns false.
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  /**
   * Setting the flag and then calling requestRebind() schedules the single first rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
