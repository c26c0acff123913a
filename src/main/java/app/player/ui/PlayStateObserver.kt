/*
 * Reacts to a play-state value from the service. The value 1 turns on horizontal scrolling of the
 * song title and starts a rotation animation on the main player image. Any other value, null
 * included, turns scrolling off and clears the animation. When the activity is a MainActivity,
 * state 1 also makes the mini player container visible, and reveals the box view and queue button
 * once.
 */
package app.player.ui

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.ViewIds
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.MainPlayControlBox
import com.peldevia.musicplayer.views.activitys.MainActivity
import media.best.audio.music.sound.musicplayer.R

class PlayStateObserver(
    private val activity: PlayerActivity,
    private val service: MusicService,
) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        if (value == null || value != 1) {
            activity.findViewById<TextView>(ViewIds.text_song_name)
                .setHorizontallyScrolling(false)
            activity.findViewById<ImageView>(ViewIds.img_main_player_song).clearAnimation()
        } else {
            activity.findViewById<TextView>(ViewIds.text_song_name)
                .setHorizontallyScrolling(true)
            (activity as? MainActivity)?.let { activity ->
                val boxState = activity.boxState
                // Both flags are reset after use, so the box view and queue button are revealed
                // only on the first state-1 change where both flags were set.
                if (boxState.pending && service.foregroundEnabled) {
                    activity.findViewById<MainPlayControlBox>(ViewIds.boxView)
                        .visibility = View.VISIBLE
                    boxState.pending = false
                    service.foregroundEnabled = false
                    activity.findViewById<ImageButton>(ViewIds.main_equeue_bottom_sheet)
                        .visibility = View.VISIBLE
                }
                val box = activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container)
                // Whether the container was GONE, INVISIBLE or VISIBLE, it ends up VISIBLE after
                // this branch.
                if (box.visibility != View.GONE) {
                    val player = activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container)
                    if (player.visibility == View.INVISIBLE) {
                        activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container).visibility =
                            View.VISIBLE
                    }
                } else {
                    activity.findViewById<LinearLayout>(ViewIds.mini_player_control_container).visibility =
                        View.VISIBLE
                }
            }
            activity.findViewById<TextView>(ViewIds.text_song_name).setHorizontallyScrolling(true)
            // Calling startAnimation on each state-1 change replaces any running animation, so the
            // rotation restarts from its beginning.
            activity.findViewById<ImageView>(ViewIds.img_main_player_song).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.image_rotation)
            )
        }
    }
}
