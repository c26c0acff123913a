/*
 * Declares the folder row's two bound strings and the image and name views it exposes; the
 * subclass sets the strings through the abstract setters and adds the count view and root itself.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_folder, one folder row: the folder's name and its song count.
 */
public abstract class FolderRowBindingBase extends ViewDataBinding {
  /**
   * Both strings start null; the subclass reads them when bindings run.
   */
  public String name;

  public String count;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final TextView nameText;

  public FolderRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView folderImage, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderImage = folderImage;
    this.nameText = nameText;
  }

  public abstract void setName(@Nullable String name);

  public abstract void setCount(@Nullable String count);
}
