/*
 * Sleep-timer dialog. A switch unlocks a discrete slider of minutes, and each user drag starts a
 * fresh SleepCountDown on the MusicService for that many minutes, replacing any running one.
 * Turning the switch off cancels the timer and resets the views to 0. While the dialog is
 * registered as the service's SleepTimerListener, ticks update the remaining-time text and slider
 * position, and turn the switch on. All layout setup runs in init, so the views exist as soon as
 * the dialog is constructed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Switch
import android.widget.TextView
import app.core.ViewIds
import androidx.core.content.ContextCompat
import app.notification.SleepCountDown
import com.peldevia.musicplayer.service.MusicService
import hearsilent.discreteslider.DiscreteSlider
import media.best.audio.music.sound.musicplayer.R

class SleepTimerDialog(context: Context) :
    Dialog(context),
    MusicService.SleepTimerListener {

    /**
     * Set to the slider's progress on each user drag.
     */
    var selectedMinutes: Int = 0

    init {
        // The window animation is applied only if the feature request succeeds. Android requires
        // feature requests before the content view is set, so this must stay above setContentView.
        if (requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS))
            window!!.setWindowAnimations(R.style.style_custom_dialog_time_sleep)

        setContentView(R.layout.dialog_music_sleep_timer)
        setCancelable(true)

        val service = MusicService.instance
        // The dialog registers itself with the running service, replacing any earlier listener, so
        // countdown ticks arrive in onSleepTimerTick.
        service?.sleepTimerListener = this

        val discreteSlider = findViewById<DiscreteSlider>(
            ViewIds.discreteSlider
        )
        discreteSlider.setInactiveTrackColor(ContextCompat.getColor(context, R.color.gray_btn_bg_color))
        // The slider starts locked: CONSUME_ALL swallows every touch until the switch is turned
        // on.
        discreteSlider.setOnTouchListener(ConsumeTouchListener.CONSUME_ALL)

        val switchTimeSleep = findViewById<Switch>(ViewIds.switch_time_sleep)
        // PASS_THROUGH returns false, so the slider handles touches. CONSUME returns true, which
        // locks it again.
        switchTimeSleep.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                discreteSlider.setTrackColor(ContextCompat.getColor(context, R.color.track_color))
                discreteSlider.setOnTouchListener(ConstTouchListener.PASS_THROUGH)
            } else {
                discreteSlider.setOnTouchListener(ConstTouchListener.CONSUME)
                // Turning the switch off cancels the running service's timer, if there is one.
                service?.sleepTimer?.cancel()
                discreteSlider.setProgress(0)
                val tvProgress = findViewById<TextView>(ViewIds.tv_remaining_time)
                tvProgress.text = "0" + context.getString(R.string.unit_time)
                val tvTime = findViewById<TextView>(ViewIds.tv_time_start)
                tvTime.text = "0" + context.getString(R.string.unit_time)
            }
        }

        discreteSlider.setOnValueChangedListener(object : hearsilent.discreteslider.DiscreteSlider.OnValueChangedListener() {
            // Only user drags restart the timer, so setProgress calls from onSleepTimerTick or the
            // switch do not loop back here.
            override fun onValueChanged(progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val tvTime = findViewById<TextView>(ViewIds.tv_time_start)
                    // Shows progress plus one with no unit. For progress 0, this is overwritten
                    // below with "0" and the unit.
                    tvTime.text = (progress + 1).toString()

                    selectedMinutes = progress
                    val tvProgress = findViewById<TextView>(ViewIds.tv_remaining_time)
                    tvProgress.text = progress.toString() + context.getString(R.string.unit_time)
                    if (service != null) {
                        // For example, progress 5 gives 300000 ms. Progress 0 still starts a
                        // timer, with 0 ms.
                        val millis: Long = progress.toLong() * 60 * 1000
                        service.sleepTimer?.cancel()
                        service.sleepTimer = SleepCountDown(
                            service,
                            millis, millis, 1000
                        )
                            .start()
                    }
                    if (progress == 0) {
                        val tvTime = findViewById<TextView>(ViewIds.tv_time_start)
                        tvTime.text = "0" + context.getString(R.string.unit_time)
                    }
                }
            }
        })
    }

    /** A dismissed dialog takes no more ticks; a dialog opened later registers itself again. */
    override fun onStop() {
        super.onStop()
        // Clears the listener only while this dialog is still the registered one, so a newer
        // dialog's registration survives.
        MusicService.instance?.let { if (it.sleepTimerListener === this) it.sleepTimerListener = null }
    }

    /**
     * Called by the service for each countdown tick. It moves the slider to the given minutes and
     * shows minutes plus one with the unit.
     */
    override fun onSleepTimerTick(timeRemaining: String, minutes: Int) {
        val tvProgress = findViewById<TextView>(ViewIds.tv_remaining_time)
        tvProgress.text = "$timeRemaining '"
        val discreteSlider = findViewById<DiscreteSlider>(ViewIds.discreteSlider)
        discreteSlider.setProgress(minutes)
        val switchTimeSleep = findViewById<Switch>(ViewIds.switch_time_sleep)
        // This fires the switch listener only if the switch was off, which unlocks the slider and
        // sets the track colour.
        switchTimeSleep.isChecked = true
        val tvTime = findViewById<TextView>(ViewIds.tv_time_start)
        tvTime.text = (minutes + 1).toString() + " " + context.getString(R.string.unit_time)
    }



}
