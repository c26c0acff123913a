/*
 * Finds a song row's views by id, keeps its root layout and binds no data. invalidateAll sets the
 * dirty flag to 1 and requests a rebind, and executeBindings only clears it. After the first pass
 * hasPendingBindings is false, and the views show whatever is set on them through the public
 * fields.
 */
package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import media.best.audio.music.sound.musicplayer.R;

public class SongRowBindingImpl extends SongRowBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // All five inner views come from ids, in slots 1 to 5; slot 0 is the root, which gives the
    // count of 6 passed to mapBindings.
    indexByViewId.put(R.id.image_song_atp, 1);
    indexByViewId.put(R.id.text_song_name, 2);
    indexByViewId.put(R.id.checkbox_song, 3);
    indexByViewId.put(R.id.tv_artist_name, 4);
    indexByViewId.put(R.id.tv_song_time, 5);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1L;
  public SongRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, indexByViewId));
  }
  private SongRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Only the root's binding tag is cleared, since no other view here is located by tag.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable id is accepted.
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

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }
}
