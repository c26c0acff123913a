/*
 * Holds the three views of a rounded image item (an image, its rounded-rectangle frame and a
 * title) and passes the binding arguments to ViewDataBinding. No variables are bound here, so
 * these public references are all the item exposes.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public abstract class RoundImageItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundRectView roundedFrame;

  @NonNull
  public final TextView titleText;

  public RoundImageItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, RoundRectView roundedFrame, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.roundedFrame = roundedFrame;
    this.titleText = titleText;
  }
}
