package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Header binding with two string variables. Note which view each one fills, as set in the
 * subclass.
 */
public abstract class AlbumHeaderBindingBase extends ViewDataBinding {
  /**
   * This value is shown as text in headerText. No image is loaded from it here.
   */
  public String imageUrl;

  public String title;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final TextView headerText;

  public AlbumHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView albumImage, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumImage = albumImage;
    this.headerText = headerText;
  }

  /**
   * Implementations raise their own dirty bit and rebind.
   */
  public abstract void setImageUrl(@Nullable String imageUrl);

  public abstract void setTitle(@Nullable String title);
}
