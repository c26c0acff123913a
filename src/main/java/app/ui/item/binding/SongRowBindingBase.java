/*
 * Holds the five views of a song row (a check box, an image, and title, artist and duration texts)
 * and passes the binding arguments to ViewDataBinding. The row binds no variables, so callers work
 * with these references directly.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SongRowBindingBase extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final TextView durationText;

  public SongRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ImageView image, TextView titleText, TextView artistText,
      TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.image = image;
    this.titleText = titleText;
    this.artistText = artistText;
    this.durationText = durationText;
  }
}
