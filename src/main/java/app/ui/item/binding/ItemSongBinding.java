package app.ui.item.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.Song;

/**
 * Binding of item_song, one song row. The bound song fills the artist and duration texts; the
 * adapters set the title themselves.
 */
public abstract class ItemSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageSong;

  /**
   * The bindings never set this text; only tvArtistName and tvSongTime follow the song.
   */
  @NonNull
  public final TextView textSongName;

  @NonNull
  public final TextView tvArtistName;

  @NonNull
  public final TextView tvSongTime;

  @NonNull
  public final ImageView musicBar;

  @NonNull
  public final ImageView imgOptions;

  /**
   * setSong in the implementation writes this field; getSong returns it as it is, possibly null.
   */
  @Bindable
  protected Song mSong;

  /**
   * The six views come from the implementation's bindings array in slot order 1 to 6.
   */
  public ItemSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageSong, TextView textSongName, TextView tvArtistName, TextView tvSongTime,
      ImageView musicBar, ImageView imgOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSong = imageSong;
    this.textSongName = textSongName;
    this.tvArtistName = tvArtistName;
    this.tvSongTime = tvSongTime;
    this.musicBar = musicBar;
    this.imgOptions = imgOptions;
  }

  /**
   * Implementations store the song and schedule a rebind.
   */
  public abstract void setSong(@Nullable Song song);

  @Nullable
  public Song getSong() {
    return mSong;
  }
}
