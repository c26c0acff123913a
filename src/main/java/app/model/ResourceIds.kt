package app.model

import media.best.audio.music.sound.musicplayer.R

/**
 * Drawable shown when no cover art is available; mutable so callers can swap it.
 */
object ResourceIds {
    var placeholderResId: Int = R.drawable.empty_album_cover
}
