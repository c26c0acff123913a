/*
 * Counts down and then sets the app's canRequestInterstitial flag to true; ticks do nothing.
 */
package app.core

import android.os.CountDownTimer
import com.peldevia.musicplayer.MusicApp

class AdCooldownTimer(val app: MusicApp, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        app.canRequestInterstitial = true
    }
}
