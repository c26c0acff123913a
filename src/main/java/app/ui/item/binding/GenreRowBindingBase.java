package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_genres, one genre tile: the genre's name and its song count, shown with the
 * song_number label after it.
 */
public abstract class GenreRowBindingBase extends ViewDataBinding {
  /**
   * This is the value executeBindings reads; assigning it directly skips the dirty bit, so the
   * text stays stale until a rebind.
   */
  public String name;

  public String count;

  @NonNull
  public final ImageView imgGenres;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  public GenreRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgGenres, TextView nameText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgGenres = imgGenres;
    this.nameText = nameText;
    this.countText = countText;
  }

  /**
   * Implementations raise their own dirty bit and rebind.
   */
  public abstract void setName(@Nullable String name);

  /**
   * Same contract as setName; a null count is shown as "null" before the label.
   */
  public abstract void setCount(@Nullable String count);
}
