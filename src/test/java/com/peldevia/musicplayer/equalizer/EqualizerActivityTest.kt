/*
 * Drives EqualizerActivity under Robolectric with the DeviceEqualizer and DeviceBassBoost shadows
 * and checks that its switch, band bars, presets and knobs reach the shared AudioEffects state and
 * the AudioManager, and that its failure paths close the screen. Each test starts from the state
 * playerSession writes into AudioEffects and DeviceEqualizer, then calls open, which builds the
 * activity and drains the main looper so posted work has run before any assertion. Touches go in
 * as raw MotionEvents through touch, and turnKnob draws a knob before dragging it. Device.run is
 * used to get past the delayed close.
 */
package com.peldevia.musicplayer.equalizer

import android.app.AlertDialog
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.audio.effects.AudioEffects
import app.audio.effects.EqualizerAdapter
import app.core.ViewIds
import com.peldevia.musicplayer.ui.dialog.alert.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import media.best.audio.music.sound.musicplayer.R
import start.Device
import start.DeviceBassBoost
import start.DeviceEqualizer
import android.graphics.Bitmap
import android.graphics.Canvas

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class, DeviceBassBoost::class])
class EqualizerActivityTest {
    /**
     * Runs before every test and resets the static AudioEffects fields and the shadow's band
     * count, which otherwise carry over between tests in the same process; equalizerEnabled false
     * is why the first test expects the blocker to be visible after opening.
     */
    @Before
    fun playerSession() {
        // what MusicService publishes for the player's audio session
        AudioEffects.audioSessionId = 77
        AudioEffects.equalizerEnabled = false
        AudioEffects.bassBoostEnabled = true
        // No saved equalizer state and five zero levels, so no test starts from levels another
        // test left behind.
        AudioEffects.equalizerState = null
        AudioEffects.equalizerBands = IntArray(5)
        DeviceEqualizer.bands = 5
    }

    /**
     * setup creates, starts and resumes the activity; the looper is then drained so work the
     * activity posted during setup has run before the caller asserts.
     */
    private fun open(): EqualizerActivity {
        val activity = Robolectric.buildActivity(EqualizerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Down time and event time are both now and meta state is 0; the event goes straight to the
     * view's dispatchTouchEvent, so x and y are in the view's own coordinates.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /** Turns a knob from its left side to its top: six steps clockwise. */
    private fun turnKnob(knob: AnalogController) {
        // The knob is drawn once onto a bitmap of its own size before any touch, so whatever it
        // sets up while drawing is in place when the drag arrives.
        knob.draw(Canvas(Bitmap.createBitmap(knob.width, knob.height, Bitmap.Config.ARGB_8888)))
        val cx = knob.width / 2f
        val cy = knob.height / 2f
        // The drag starts 20 px left of the centre and ends 20 px above it: a quarter turn from
        // the left side to the top.
        touch(knob, MotionEvent.ACTION_DOWN, cx - 20, cy)
        touch(knob, MotionEvent.ACTION_MOVE, cx, cy - 20)
        touch(knob, MotionEvent.ACTION_UP, cx, cy - 20)
    }

    @Test
    fun switchEnablesTheEffectsMadeForThePlayersSession() {
        val activity = open()
        // The equalizer already exists while the switch is off; this instance is kept to check
        // that the click enables the same object.
        val equalizer = AudioEffects.equalizer!!
        // Before the switch is turned on, the blocker covers the controls.
        assertEquals(View.VISIBLE, activity.findViewById<View>(ViewIds.equalizerBlocker).visibility)

        activity.findViewById<SwitchCompat>(ViewIds.equalizer_switch).performClick()

        // A single click has to enable the equalizer, the bass boost and the stored flag together.
        assertTrue(equalizer.enabled && AudioEffects.bassBoost!!.enabled && AudioEffects.equalizerEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.equalizerBlocker).visibility)
        Device.run(1600) // a device that can't make the effects closes the screen after 1.5 s
        // Still not finishing after the wait, so the close meant for an unsupported device never
        // fired.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aBandBarSetsItsLevelAndTheCurve() {
        val activity = open()
        // mainVerticalSeekBar3 is the third bar, band index 2.
        val bar = activity.findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar3)
        touch(bar, MotionEvent.ACTION_DOWN, bar.width / 2f, 0f) // the top: the highest level

        // A touch at y 0 lands at the top of the range, so the level is DeviceEqualizer.MAX both
        // in the effect and in AudioEffects.equalizerBands.
        assertEquals(DeviceEqualizer.MAX.toShort(), AudioEffects.equalizer!!.getBandLevel(2))
        assertEquals(DeviceEqualizer.MAX, AudioEffects.equalizerBands[2])
        val curve = (activity.findViewById<RecyclerView>(ViewIds.rv_equalizer).adapter as EqualizerAdapter).chartUpdater
        // The curve stores levels shifted by MIN so the lowest level plots at 0: band 2 at MAX
        // plots MAX minus MIN, while band 0, still at level 0 from playerSession, plots 0 minus
        // MIN.
        assertEquals((DeviceEqualizer.MAX - DeviceEqualizer.MIN).toFloat(), curve.getValue(2), 0f)
        assertEquals(0f - DeviceEqualizer.MIN, curve.getValue(0), 0f)
    }

    @Test
    fun aPresetSetsAllBands() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(ViewIds.rv_equalizer)
        // Position 2 of the preset list is expected to be the Jazz entry.
        val jazz = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.text_eq_type)
        assertEquals("Jazz", jazz.text)

        jazz.performClick()

        // Expected levels come from the shadow's preset table rather than being written into the
        // test.
        val levels = DeviceEqualizer.PRESETS.getValue("Jazz")
        val curve = (list.adapter as EqualizerAdapter).chartUpdater
        // Each of the five bands must agree in three places: the effect, the stored array and the
        // curve, which is again offset by MIN.
        for (band in 0 until 5) {
            assertEquals(levels[band].toShort(), AudioEffects.equalizer!!.getBandLevel(band.toShort()))
            assertEquals(levels[band], AudioEffects.equalizerBands[band])
            assertEquals((levels[band] - DeviceEqualizer.MIN).toFloat(), curve.getValue(band), 0f)
        }
        val bar = activity.findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar5)
        // The fifth bar's progress is offset by MIN as well, so choosing a preset has to move the
        // bars too.
        assertEquals(levels[4] - DeviceEqualizer.MIN, bar.getProgress())
    }

    @Test
    fun theBassKnobSetsTheBassStrength() {
        val activity = open()
        turnKnob(activity.findViewById(ViewIds.controllerBass))
        // from step 1 six steps on: 7 of 19
        assertEquals((7 * 52.63158f).toInt().toShort(), AudioEffects.bassBoost!!.roundedStrength)
    }

    @Test
    fun theVolumeKnobSetsTheMusicVolume() {
        val activity = open()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        turnKnob(activity.findViewById(ViewIds.controller_volume))
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The same quarter turn on the volume knob lands on step 7 of 19, scaled to the stream's
        // range and rounded; with a max of 15, for example, 7/19 × 15 = 5.53 rounds to 6.
        assertEquals(Math.round(7 / 19f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun aDeviceWithoutAFiveBandEqualizerIsToldAndTheScreenCloses() {
        for (bands in intArrayOf(0, 4)) { // no equalizer at all (on first opening), or four bands
            DeviceEqualizer.bands = bands
            // Clearing the shared equalizer makes each pass start without one, so the screen has
            // to create it against the current band count.
            AudioEffects.equalizer = null
            val activity = open()
            assertEquals("your device not support Equalizer!", ShadowToast.getTextOfLatestToast())
            // 1600 ms passes the 1.5 s delay, after which the activity must be finishing.
            Device.run(1600)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun withNoSessionTheSorryDialogClosesTheScreen() {
        // A session id of 0 is the case with no player session.
        AudioEffects.audioSessionId = 0
        val activity = open()
        // The latest dialog must be a MessageDialog titled with the sorry string.
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals(activity.getString(R.string.sorry), shadowOf(dialog).title)

        // Confirming and then draining the looper lets the dialog's callback finish the activity.
        dialog.findViewById<android.widget.Button>(R.id.message_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}
