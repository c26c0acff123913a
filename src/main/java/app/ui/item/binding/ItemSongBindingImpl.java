/*
 * Binds one song row. Setting a song stores it, marks it changed and asks for a rebind;
 * executeBindings later copies the song's artist name and formatted duration into their two texts.
 * The constructor maps the inflated views into a seven-slot array, passes slots 1 to 6 to the base
 * class and keeps slot 0 as the root layout. All pending work is tracked in dirtyFlags: setSong
 * and invalidateAll set it, and executeBindings reads and clears it under the same lock.
 */
package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Song;

import media.best.audio.music.sound.musicplayer.R;

/**
 * Bit 0x1 marks a changed song and bit 0x2 marks the first rebind. The variable id of song is 5.
 */
public class ItemSongBindingImpl extends ItemSongBinding  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Slot 0 is not listed here; the constructor reads the root layout from it.
    indexByViewId.put(R.id.image_song, 1);
    indexByViewId.put(R.id.text_song_name, 2);
    indexByViewId.put(R.id.tv_artist_name, 3);
    indexByViewId.put(R.id.tv_song_time, 4);
    indexByViewId.put(R.id.music_bar, 5);
    indexByViewId.put(R.id.img_options, 6);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
   * binding runs.
   */
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final LinearLayout rootLayout;

  public ItemSongBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, indexByViewId));
  }
  private ItemSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag the root layout carried, and setRootTag then ties the root view to this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void setSong(@Nullable Song song) {
    this.mSong = song;
    // The flag is set under the same lock executeBindings takes, so a song set while a rebind runs
    // is not lost.
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id is not handled here and gives false, so the caller knows the variable was not
    // taken.
    if (5 == variableId) {
      setSong((Song) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields are registered, since the base gets a local field count of 0, so no field
    // change ever asks for a rebind.
    return false;
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Flags are copied and cleared in one locked step; changes made during the binding set new
      // bits and lead to another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Song song = mSong;
    java.lang.String songArtistName = null;
    java.lang.String songFormattedDuration = null;

    // 0x1: song changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0 && song != null) {
      songArtistName = song.getArtistName();
      songFormattedDuration = song.getFormattedDuration();
    }
    // A null song clears both texts.
    if ((dirtyFlags & 0x3L) != 0) {
      // Only these two texts are bound; the title and the images are left to other code.
      TextViewBindingAdapter.setText(this.tvArtistName, songArtistName);
      TextViewBindingAdapter.setText(this.tvSongTime, songFormattedDuration);
    }
  }

}
