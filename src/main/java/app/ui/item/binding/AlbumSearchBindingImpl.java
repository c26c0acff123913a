package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.Album;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.peldevia.musicplayer.views.SquareFrameLayout;

import java.util.List;

import media.best.audio.music.sound.musicplayer.R;

/**
 * Bit 0x1 marks a changed album and bit 0x2 marks the first rebind. The two texts use the unmapped
 * slots 1 and 2.
 */
public class AlbumSearchBindingImpl extends AlbumSearchBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    indexByViewId.put(R.id.container_album, 3);
    indexByViewId.put(R.id.squareFrameLayout, 4);
    indexByViewId.put(R.id.image_rounded, 5);
    indexByViewId.put(R.id.img_album_search, 6);
  }
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public AlbumSearchBindingImpl(g.l.d bindingComponent, @NonNull View root) {
    // The 7 is the array size: slots 0 to 6.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 7, indexByViewId));
  }
  private AlbumSearchBindingImpl(g.l.d bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[3]
        , (RoundRectView) bindings[5]
        , (ImageView) bindings[6]
        , (SquareFrameLayout) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.songCountText.setTag(null);
    root.setTag(g.l.g.a.dataBinding, this);
    markDirtyAndRebind();
  }
  public void setAlbum(@Nullable Album Album) {
    this.album = Album;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // The variable id here is 1.
    a(1);
    super.d();
  }
  @Override
  public boolean c() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  public void markDirtyAndRebind() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    d();
  }
  @Override
  public void a() {
    long dirtyFlags = 0;
    // The flags are swapped out under the lock, so changes made during the rebind are kept.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Album album = this.album;
    List albumSongs = null;
    java.lang.String albumSongCountSongs = null;
    java.lang.String albumAlbumName = null;

    // 0x1: album changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0) {
      if (album != null) {
        // read album.songs
        albumSongs = album.songs;
        // read album.albumName
        albumAlbumName = album.getAlbumName();
      }
      // A null album or a null song list counts as 0, giving "0 songs". Unlike the album row, this
      // text is fixed and not taken from resources.
      albumSongCountSongs = Integer.valueOf((albumSongs) != null ? albumSongs.size() : 0)+" songs";
    }
    if ((dirtyFlags & 0x3L) != 0) {
      f.a.b.a.a.a(this.titleText, albumAlbumName);
      f.a.b.a.a.a(this.songCountText, albumSongCountSongs);
    }
  }

}
