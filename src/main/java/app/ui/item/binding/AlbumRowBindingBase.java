/*
 * Holds the views of one album row and the Album shown in it, for the Android data binding
 * library. The constructor hands the component, root and observed-field count to ViewDataBinding
 * and stores each view, and a subclass implements setAlbum to write album data into the text
 * views.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.Album;

import com.peldevia.musicplayer.utils.SquareLayout;

public abstract class AlbumRowBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final SquareLayout coverFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView songCountText;

  /**
   * Current album, read when bindings run; it stays null until setAlbum is called.
   */
  public Album album;

  public AlbumRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView albumImage, SquareLayout coverFrame,
      TextView titleText, TextView songCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.albumImage = albumImage;
    this.coverFrame = coverFrame;
    this.titleText = titleText;
    this.songCountText = songCountText;
  }

  public abstract void setAlbum(@Nullable Album album);
}
