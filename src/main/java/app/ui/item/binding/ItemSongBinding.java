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
 * adapters set the title themselves. Each text and the options button are also held under the
 * other names the song adapters use for them.
 */
public abstract class ItemSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageSong;

  @NonNull
  public final TextView textSongName;

  @NonNull
  public final TextView tvArtistName;

  @NonNull
  public final TextView textArtist, textArtistName, textSongArtist;

  @NonNull
  public final TextView tvSongTime;

  @NonNull
  public final TextView textDuration, textAlbumName, textSongDuration;

  @NonNull
  public final ImageView musicBar;

  @NonNull
  public final ImageView imgOptions;

  @NonNull
  public final ImageView moreButton, menuButton, moreOptions;

  @Bindable
  protected Song mSong;

  public ItemSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageSong, TextView textSongName, TextView tvArtistName, TextView tvSongTime,
      ImageView musicBar, ImageView imgOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSong = imageSong;
    this.textSongName = textSongName;
    this.tvArtistName = this.textArtist = this.textArtistName = this.textSongArtist = tvArtistName;
    this.tvSongTime = this.textDuration = this.textAlbumName = this.textSongDuration = tvSongTime;
    this.musicBar = musicBar;
    this.imgOptions = this.moreButton = this.menuButton = this.moreOptions = imgOptions;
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
