package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Header binding for name and count. The count is shown with the song_number label after it.
 */
public abstract class ArtistHeaderBindingBase extends ViewDataBinding {
  public String name;

  public String count;

  @NonNull
  public final ImageView imgGenres;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  public ArtistHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setCount(@Nullable String count);
}
