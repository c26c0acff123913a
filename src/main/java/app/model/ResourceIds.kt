package app.model

import com.bumptech.glide.request.RequestOptions
import media.best.audio.music.sound.musicplayer.R

/**
 * Drawable shown when no cover art is available; mutable so callers can swap it.
 */
object ResourceIds {
    var placeholderResId: Int = R.drawable.empty_album_cover

    /** Album art loads show the placeholder while loading and when there is no art. */
    val albumArtOptions: RequestOptions
        get() = RequestOptions().placeholder(placeholderResId).error(placeholderResId)
}
