/*
 * Drives SleepTimerDialog against a MusicService built by Robolectric and published through
 * MusicService.instance. It picks minutes by touching the DiscreteSlider at computed x positions
 * and advances the main looper to run the countdown. The first test checks the remaining-time
 * text, the pause when time runs out, and that turning the switch off cancels a pending timer. The
 * second test checks that the switch can be toggled with no service.
 */
package app.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Switch
import android.widget.TextView
import app.core.ViewIds
import com.peldevia.musicplayer.service.MusicService
import com.peldevia.musicplayer.views.activitys.SettingActivity
import hearsilent.discreteslider.DiscreteSlider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SleepTimerDialogTest {
    @Test
    fun chosenMinutesCountDownInTheDialogAndPauseThePlayerSwitchOffCancels() {
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        MusicService.instance = service // as MainActivity's connection sets it
        // The player starts playing, so a pause made by the timer shows up as playWhenReady
        // turning false.
        service.player.setPlayWhenReady(true)
        val dialog = SleepTimerDialog(Robolectric.buildActivity(SettingActivity::class.java).setup().get())
        dialog.show()
        val switch = dialog.findViewById<Switch>(ViewIds.switch_time_sleep)
        val slider = dialog.findViewById<DiscreteSlider>(ViewIds.discreteSlider)
        val remaining = dialog.findViewById<TextView>(ViewIds.tv_remaining_time)
        slider.layout(0, 0, 1216, 32) // 120 steps of 10 px after the 8 px thumb radius
        fun drag(minutes: Int) {
            val t = SystemClock.uptimeMillis()
            // The touch lands on step "minutes": 2 minutes gives x = 8 + 20 = 28 px, at mid-height
            // 16.
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 8f + 10 * minutes, 16f, 0))
        }
        val looper = shadowOf(Looper.getMainLooper())

        drag(2) // locked while the switch is off
        assertEquals(null, service.sleepTimer)
        switch.isChecked = true
        drag(2)
        // Thirty seconds into a 2-minute timer, 1:30 remains.
        looper.idleFor(Duration.ofSeconds(30))
        assertEquals("1:30 '", remaining.text.toString())
        // With 30 + 91 = 121 s elapsed, the 120 s timer has expired and paused the player.
        looper.idleFor(Duration.ofSeconds(91))
        assertFalse(service.player.playWhenReady)

        service.player.setPlayWhenReady(true)
        // A one-minute timer is switched off after 10 s. Two further minutes pass, yet the player
        // keeps playing and the text resets to "0min".
        drag(1)
        looper.idleFor(Duration.ofSeconds(10))
        switch.isChecked = false
        looper.idleFor(Duration.ofMinutes(2))
        assertTrue(service.player.playWhenReady)
        assertEquals("0min", remaining.text.toString())
    }

    @Test
    fun switchOnThenOffWithNoServiceRunning() {
        // With no service, turning the switch on and off must still work and leave "0min" shown.
        MusicService.instance = null
        val dialog = SleepTimerDialog(Robolectric.buildActivity(SettingActivity::class.java).setup().get()).apply { show() }
        val switch = dialog.findViewById<Switch>(ViewIds.switch_time_sleep)
        switch.isChecked = true
        switch.isChecked = false
        assertEquals("0min", dialog.findViewById<TextView>(ViewIds.tv_remaining_time).text.toString())
    }
}
