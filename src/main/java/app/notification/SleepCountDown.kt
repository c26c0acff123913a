/*
 * Runs a sleep timer for MusicService: each tick sends the remaining minutes and zero-padded
 * seconds to the sleep listener, and finishing pauses playback.
 */
package app.notification

import android.os.CountDownTimer
import com.peldevia.musicplayer.service.MusicService

class SleepCountDown(private val service: MusicService, totalMillis: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        service.player.setPlayWhenReady(false)
        service.sleepTimer = null
    }

    override fun onTick(millisUntilFinished: Long) {
        var seconds: Long = millisUntilFinished / 1000
        val minute = (seconds / 60).toInt()
        // For example, 125000 ms gives 125 s, minute 2, seconds 5, shown as "2:05".
        seconds -= (minute * 60)
        service.sleepSeconds = seconds.toString()
        if (service.sleepSeconds.toInt() < 10) {
            service.sleepSeconds = "0" + service.sleepSeconds
        }
        service.sleepTimerListener?.onSleepTimerTick("$minute:${service.sleepSeconds}", minute)
    }

}
