/*
 * Binds an Album to an album row. setAlbum stores the album, sets dirty bit 0x1 and schedules a
 * rebind, and executeBindings later writes the album name and a song-count label into the two text
 * views. The dirty bits are one long guarded by this object's lock and shared by the setter,
 * invalidateAll, hasPendingBindings and executeBindings. Construction maps the layout's views and
 * ends with invalidateAll, so the first pass runs with bit 0x2.
 */
package app.ui.item.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Album;

import com.peldevia.musicplayer.utils.SquareLayout;

import media.best.audio.music.sound.musicplayer.R;

public class AlbumRowBindingImpl extends AlbumRowBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Only views without binding expressions are listed here; slots 0 to 2, the root container and
    // the two text views, are found from their binding tags by mapBindings.
    indexByViewId.put(R.id.squareFrameLayout, 3);
    indexByViewId.put(R.id.img_album, 4);
  }

  public long dirtyFlags = -1L;
  public AlbumRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, indexByViewId));
  }
  private AlbumRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[4]
        , (SquareLayout) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    // Clears the binding tags once mapBindings has used them to locate the views.
    this.container.setTag(null);
    this.titleText.setTag(null);
    this.songCountText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void setAlbum(@Nullable Album album) {
    this.album = album;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setAlbum((Album) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
      // Replaces the flags rather than ORing them; bit 0x2 alone still passes the 0x3 mask in
      // executeBindings, so a pending 0x1 loses nothing.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags under the lock means a setAlbum that arrives during this
      // pass sets a fresh bit and causes another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String albumSongCountAlbumSongs = null;
    Album album = this.album;
    java.lang.String albumAlbumName = null;

    // 0x1: album changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0 && album != null) {

      final Context ctx = getRoot().getContext();
      // For an album with 12 songs this gives "12 " followed by the song_number string, read
      // through the root view's Context.
      albumSongCountAlbumSongs = Integer.toString(album.getSongs().size())+" "+ctx.getString(R.string.song_number);
      albumAlbumName = album.getAlbumName();
    }
    // This branch also runs when album is null, so both text views then receive null.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, albumAlbumName);
      TextViewBindingAdapter.setText(this.songCountText, albumSongCountAlbumSongs);
    }
  }

}
