/*
 * Holds the views of one album search result, including a rounded-rectangle frame and a square
 * container, together with the Album shown. The constructor passes the component, root and
 * observed-field count to ViewDataBinding and keeps each view reference, while the subclass
 * supplies setAlbum and the text binding.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.Album;

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.peldevia.musicplayer.utils.SquareLayout;

public abstract class AlbumSearchBindingBase extends ViewDataBinding {
  /**
   * Read by the subclass when bindings run; null until setAlbum is called.
   */
  public Album album;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundRectView roundedFrame;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final SquareLayout coverFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView songCountText;

  public AlbumSearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, RoundRectView roundedFrame, ImageView albumImage,
      SquareLayout coverFrame, TextView titleText, TextView songCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.roundedFrame = roundedFrame;
    this.albumImage = albumImage;
    this.coverFrame = coverFrame;
    this.titleText = titleText;
    this.songCountText = songCountText;
  }
}
