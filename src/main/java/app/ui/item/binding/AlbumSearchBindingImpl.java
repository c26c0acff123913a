/*
 * Binds an Album to an album search row. setAlbum stores the album, sets dirty bit 0x1 and asks
 * for a rebind, and executeBindings writes the album name and a song count into the two text
 * views. The dirty bits live in one long guarded by this object's lock. The constructor ends with
 * invalidateAll, which sets bit 0x2 for the first full pass. The container sits at slot 3 and the
 * root layout at slot 0, and each is held in its own field.
 */
package app.ui.item.binding;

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

import io.github.florent37.shapeofview.shapes.RoundRectView;
import com.peldevia.musicplayer.utils.SquareLayout;

import java.util.List;

import media.best.audio.music.sound.musicplayer.R;

public class AlbumSearchBindingImpl extends AlbumSearchBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Slots 3 to 6 come from view ids; slots 0 to 2, the root and the two text views, are found
    // through their binding tags.
    indexByViewId.put(R.id.container_album, 3);
    indexByViewId.put(R.id.squareFrameLayout, 4);
    indexByViewId.put(R.id.image_rounded, 5);
    indexByViewId.put(R.id.img_album_search, 6);
  }
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public AlbumSearchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, indexByViewId));
  }
  private AlbumSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[3]
        , (RoundRectView) bindings[5]
        , (ImageView) bindings[6]
        , (SquareLayout) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    // The root is kept in this class rather than the base, and its tag is cleared together with
    // those of the two bound text views.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.songCountText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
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
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // The snapshot and the reset happen together under the lock, so a setter that runs during
      // this pass leaves its bit for the next one.
      this.dirtyFlags = 0;
    }
    Album album = this.album;
    List albumSongs = null;
    java.lang.String albumSongCountSongs = null;
    java.lang.String albumAlbumName = null;

    // 0x1: album changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0) {
      if (album != null) {
        // read album.getSongs()
        albumSongs = album.getSongs();
        // read album.albumName
        albumAlbumName = album.getAlbumName();
      }
      // A null album leaves albumSongs null, which gives "0 songs"; an album with 3 songs gives "3
      // songs". The word is a fixed literal, not a string resource.
      albumSongCountSongs = Integer.valueOf((albumSongs) != null ? albumSongs.size() : 0)+" songs";
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null album the title receives null while the count still shows "0 songs".
      TextViewBindingAdapter.setText(this.titleText, albumAlbumName);
      TextViewBindingAdapter.setText(this.songCountText, albumSongCountSongs);
    }
  }

}
