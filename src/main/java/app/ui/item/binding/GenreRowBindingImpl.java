/*
 * Binds two strings, a genre name and a count, into a square row. setName sets dirty bit 0x1,
 * setCount sets bit 0x2 and invalidateAll sets bit 0x4, and each then requests a rebind.
 * executeBindings updates only the views whose bits are set, using mask 0x5 for the name and 0x6
 * for the count label. The root is a SquareLayout kept in its own field, while the image and text
 * views go to the base class.
 */
package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.peldevia.musicplayer.utils.SquareLayout;

import media.best.audio.music.sound.musicplayer.R;

public class GenreRowBindingImpl extends GenreRowBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Only the image is mapped by id, to slot 3; slots 0 to 2 are the root and the two bound text
    // views, found by their tags.
    indexByViewId.put(R.id.img_genres, 3);
  }
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final SquareLayout rootLayout;

  public GenreRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, indexByViewId));
  }
  private GenreRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    this.rootLayout = (SquareLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.countText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void setName(@Nullable String name) {
    this.name = name;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // The variable ids are 3 for name and 4 for count.
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setCount(@Nullable String count) {
    this.count = count;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // An unknown variable id returns false and changes no state.
    boolean variableSet = true;
    if (3 == variableId) {
      setName((String) variable);
    }
    else if (4 == variableId) {
      setCount((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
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
      // Replaces any pending bits with 0x4, which both masks include, so the next pass rewrites
      // both texts.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String name = this.name;
    java.lang.String count = this.count;
    java.lang.String countLabel = null;

    // 0x1: name changed, 0x2: count changed, 0x4: full rebind
    if ((dirtyFlags & 0x6L) != 0) {
      // For count "5" the label is "5 " plus the song_number string from countText's resources; a
      // null count is written as "null".
      countLabel = new StringBuilder().append(count).append(" ").append(countText.getResources().getString(R.string.song_number)).toString();
    }
    // After only setCount the flags are 0x2, which misses mask 0x5, so nameText keeps its current
    // text.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, name);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.countText, countLabel);
    }
  }

}
