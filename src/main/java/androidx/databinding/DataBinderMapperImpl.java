package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it merges the app's own mapper (and, through it, the
 * base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Adds the app package's mapper as the one mapper merged here.
    addMapper(new media.best.audio.music.sound.musicplayer.DataBinderMapperImpl());
  }
}
