/*
 * Holds the views of one artist row (a more button, an image and two text views) plus the Artist
 * shown. The constructor passes the binding arguments to ViewDataBinding and stores each view, and
 * a subclass implements setArtist to fill the texts.
 */
package app.ui.item.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.Artist;

public abstract class ArtistRowBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageView imgArtist;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView songCountText;

  /**
   * Null until setArtist is called.
   */
  public Artist artist;

  public ArtistRowBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton moreButton, ImageView imgArtist, TextView nameText, TextView songCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreButton = moreButton;
    this.imgArtist = imgArtist;
    this.nameText = nameText;
    this.songCountText = songCountText;
  }

  public abstract void setArtist(@Nullable Artist artist);
}
