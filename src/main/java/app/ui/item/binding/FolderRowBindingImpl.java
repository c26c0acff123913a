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
import androidx.databinding.adapters.TextViewBindingAdapter;

import media.best.audio.music.sound.musicplayer.R;

/**
 * The bits are 0x1 for name, 0x2 for count and 0x4 for the first rebind. Mask 0x6 covers count
 * plus the first pass, and mask 0x5 covers name plus the first pass.
 */
public class FolderRowBindingImpl extends FolderRowBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Only the image is found by id, in slot 3. The two texts reach slots 1 and 2 through their
    // binding tags.
    indexByViewId.put(R.id.img_album, 3);
  }
  /**
   * Starts as -1, with all bits set, until the constructor's invalidateAll narrows it to 0x4.
   */
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView countText;

  public FolderRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 is the array size: the root, two id-less texts and the image in slot 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, indexByViewId));
  }
  private FolderRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to find the view, so the tag is free again.
    this.rootLayout.setTag(null);
    this.countText = (TextView) bindings[2];
    this.countText.setTag(null);
    this.nameText.setTag(null);
    setRootTag(root);
    // Sets 0x4, so the first executeBindings writes both texts even if neither variable was ever
    // set.
    invalidateAll();
  }
  @Override
  public void setName(@Nullable String name) {
    this.name = name;
    // The bit is ORed under the lock, so several changes build up until executeBindings reads and
    // clears them together.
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
    boolean variableSet = true;
    // The ids here must match those used in setName and setCount. A value that is not a String
    // throws ClassCastException.
    if (3 == variableId) {
      setName((String) variable);
    }
    else if (4 == variableId) {
      setCount((String) variable);
    }
    else {
      // Returning false tells the caller this binding has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields, so a field change never triggers a rebind.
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
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing under one lock means a setter called during binding sets a fresh bit
    // for the next pass and is not lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Local copies keep this pass consistent if a setter changes the fields meanwhile.
    java.lang.String name = this.name;
    java.lang.String countLabel = null;
    java.lang.String count = this.count;

    // 0x1: name changed, 0x2: count changed, 0x4: full rebind
    if ((dirtyFlags & 0x6L) != 0) {
      // A null count is appended as the word "null". For count "12", the text is "12 " followed by
      // the song_number string.
      countLabel = new StringBuilder().append(count).append(" ").append(countText.getResources().getString(R.string.song_number)).toString();
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.countText, countLabel);
    }
    // nameText changes only when name changes, or on the first pass.
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, name);
    }
  }

}
