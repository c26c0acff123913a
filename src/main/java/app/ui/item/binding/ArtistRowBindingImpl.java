/*
 * Binds an Artist to an artist row. setArtist stores the artist, sets dirty bit 0x1 and requests a
 * rebind, and executeBindings later puts the artist name and the label from getSongCountLabel into
 * the two text views. The constructor maps the views, keeps the root layout, clears the bound
 * views' tags and ends with invalidateAll, so the first pass runs with bit 0x2.
 */
package app.ui.item.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.Artist;

import media.best.audio.music.sound.musicplayer.R;

public class ArtistRowBindingImpl extends ArtistRowBindingBase  {

  // Maps view ids to their slot in the bindings array
  @Nullable
  public static final SparseIntArray indexByViewId = new SparseIntArray();
  static {
    // Only the image and the more button are mapped by id, to slots 3 and 4; the root and both
    // text views take slots 0 to 2 from their tags.
    indexByViewId.put(R.id.img_artist, 3);
    indexByViewId.put(R.id.ic_more, 4);
  }
  public long dirtyFlags = -1L;
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public ArtistRowBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, indexByViewId));
  }
  private ArtistRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageButton) bindings[4]
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText.setTag(null);
    this.songCountText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void setArtist(@Nullable Artist artist) {
    this.artist = artist;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The artist variable's id is 2; any other id is left unhandled and reported by returning
    // false.
    if (2 == variableId) {
      setArtist((Artist) variable);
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
      // Overwrites the flags with 0x2, which the 0x3 mask in executeBindings treats the same as a
      // changed artist.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String artistName = null;
    Artist artist = this.artist;
    java.lang.String artistSongCountLabelCtx = null;

    // 0x1: artist changed, 0x2: full rebind
    if ((dirtyFlags & 0x3L) != 0 && artist != null) {
      // The Artist builds this label itself, from the root view's Context.
      artistSongCountLabelCtx = artist.getSongCountLabel(getRoot().getContext());
      artistName = artist.getArtistName();
    }
    // Also reached with a null artist, so both text views then get null.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, artistName);
      TextViewBindingAdapter.setText(this.songCountText, artistSongCountLabelCtx);
    }
  }

}
