/*
 * Builds an equalizer screen for the audio session recorded in AudioEffects. It creates Equalizer
 * and BassBoost effects for that session, then wires an on/off switch, a touch-blocking overlay,
 * bass and volume knobs, five band seek bars, a line chart and a preset list. Effects and saved
 * levels live in the AudioEffects singleton, which BassStrengthListener and EqualizerAdapter also
 * use. A band change goes from a seek bar into the Equalizer, then into bandValues, AudioEffects
 * and the chart. Setup failures show a toast and close the screen after 1.5 seconds.
 */
package com.peldevia.musicplayer.equalizer

import android.graphics.Color
import android.graphics.Paint
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.effects.AudioEffects
import app.audio.effects.EqualizerAdapter
import app.audio.effects.EqualizerState
import app.core.ViewIds
import com.peldevia.musicplayer.ui.dialog.alert.MessageDialog
import app.prefs.SharedPrefs
import com.db.chart.model.LineSet
import com.db.chart.model.Point
import com.db.chart.view.AxisController
import com.db.chart.view.ChartView
import com.db.chart.view.LineChartView
import com.peldevia.musicplayer.utils.CenterLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.best.audio.music.sound.musicplayer.R

class EqualizerActivity : AppCompatActivity() {

    /**
     * Created only when the equalizer reports at least five bands; until then it stays null, and
     * the seek bars' start-tracking callback skips it through safe calls.
     */
    private var presetAdapter: EqualizerAdapter? = null
    private var layoutManager: CenterLayoutManager? = null
    private var chartView: LineChartView? = null

    /**
     * Stays -1 unless AudioEffects holds a positive session id, and -1 routes onCreate to the
     * error dialog.
     */
    private var audioSessionId: Int = -1
    /**
     * Per-band chart values, each an offset above minBandLevel, so a band at the lowest level
     * plots at 0. The same array is handed to EqualizerAdapter, and the adapter and the seek bars
     * write into it.
     */
    private var bandValues = FloatArray(5)
    /**
     * Indexed by band number 0..4 and filled during the band loop; EqualizerAdapter receives this
     * array.
     */
    private var seekBars = arrayOfNulls<EqualizerSeekBar>(5)
    /**
     * Scratch reference for the seek bar being configured in the current band loop pass.
     */
    private var currentSeekBar: EqualizerSeekBar? = null

    /**
     * One point per band, added in band order. updateValues later replaces those points from
     * bandValues.
     */
    private var chartDataSet: LineSet? = null

    /**
     * Read from Equalizer.bandLevelRange in millibels. Both stay 0 if that read fails.
     */
    private var maxBandLevel: Short = 0
    private var minBandLevel: Short = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.bg_equalizer)
        setContentView(R.layout.activity_equalizer)

        // The observer is tied to this activity's lifecycle. It maps each known background
        // drawable to a matching window color, and any other value falls back to bg_enqueue_bar08.
        SharedPrefs.defaultBackground.observe(this, Observer { bg ->
            when (bg) {
                R.drawable.bg01 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar01)
                R.drawable.bg02 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar02)
                R.drawable.bg03 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar03)
                R.drawable.bg04 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar04)
                R.drawable.bg05 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar05)
                R.drawable.bg06 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar06)
                R.drawable.bg07 -> window.setBackgroundDrawableResource(R.color.bg_enqueue_bar07)
                else -> {
                    window.setBackgroundDrawableResource(R.color.bg_enqueue_bar08)
                }
            }
        })
        val back = findViewById<ImageView>(ViewIds.equalizer_back_btn)
        // Closes the screen with a fade-out and no enter animation.
        back.setOnClickListener {
            finish()
            overridePendingTransition(0, android.R.anim.fade_out)
        }
        if (AudioEffects.audioSessionId > 0)
            audioSessionId = AudioEffects.audioSessionId


        // With the -1 default this is true only for a positive session id taken from AudioEffects.
        if (audioSessionId != 0 && audioSessionId >= 0) {

            // A first visit starts with bass strength 52, which BassStrengthListener produces for
            // knob step 1 (1 × 52.63158 = 52.63, truncated).
            if (AudioEffects.equalizerState == null) {
                AudioEffects.equalizerState = EqualizerState()
                AudioEffects.equalizerState!!.bassStrength = 52
            }
            try {
                // Priority 0 with this session id; an earlier effect object is released once its new
                // one exists, and a throw leaves it in place.
                AudioEffects.equalizer = Equalizer(0, audioSessionId).also { AudioEffects.equalizer?.release() }
                AudioEffects.bassBoost = BassBoost(0, audioSessionId).also { AudioEffects.bassBoost?.release() }
                // Both effects follow the single equalizerEnabled flag.
                AudioEffects.equalizer!!.enabled = AudioEffects.equalizerEnabled
                AudioEffects.bassBoost!!.enabled = AudioEffects.equalizerEnabled
            } catch (e: Exception) {
                Toast.makeText(this, "your device not support Equalizer!", Toast.LENGTH_SHORT)
                    .show()
                // The delay lets the toast show before closing, and lifecycleScope cancels the
                // close if the activity is destroyed first. onCreate keeps running meanwhile, and
                // later steps meet any missing effect through null checks or their own catches.
                lifecycleScope.launch {
                    delay(1500)
                    finish()
                }
            }

            try {
                // Parses the current bass boost properties string, replaces its strength with the
                // saved one and applies it. A null bassBoost from a failed creation above also
                // lands in the catch.
                val bassBoostSettingTemp = BassBoost.Settings(
                    AudioEffects.bassBoost!!.properties.toString()
                )
                bassBoostSettingTemp.strength = AudioEffects.equalizerState!!.bassStrength
                AudioEffects.bassBoost!!.properties = bassBoostSettingTemp

            } catch (e: Exception) {
                Toast.makeText(this, "your device not support Equalizer!", Toast.LENGTH_SHORT)
                    .show()
                lifecycleScope.launch {
                    delay(1500)
                    finish()
                }
            }
            // The screen is laid out for exactly five bands, so fewer than five closes it after
            // the toast (a missing equalizer was reported above), and the bands are not set up.
            if ((AudioEffects.equalizer?.numberOfBands ?: 5) < 5) {
                Toast.makeText(this, "your device not support Equalizer!", Toast.LENGTH_SHORT)
                    .show()
                lifecycleScope.launch {
                    delay(1500)
                    finish()
                }
            }
            // The overlay is hidden and lets touches through while enabled. While disabled it
            // covers the controls and swallows every touch.
            if (AudioEffects.equalizerEnabled) {
                findViewById<FrameLayout>(ViewIds.equalizerBlocker).visibility =
                    View.GONE
                findViewById<FrameLayout>(ViewIds.equalizerBlocker).setOnTouchListener(
                    InitBlockerTouchListener.PASS_THROUGH
                )
            } else {

                findViewById<FrameLayout>(ViewIds.equalizerBlocker).visibility =
                    View.VISIBLE
                findViewById<FrameLayout>(ViewIds.equalizerBlocker).setOnTouchListener(
                    InitBlockerTouchListener.CONSUME
                )
            }
            val equalizerSwitch = findViewById<SwitchCompat>(ViewIds.equalizer_switch)
            equalizerSwitch.isChecked = AudioEffects.equalizerEnabled
            // equalizerEnabled is updated only after both effects accept the new state. Even when
            // they fail, the overlay still follows the switch before the delayed close.
            findViewById<SwitchCompat>(ViewIds.equalizer_switch)
                .setOnCheckedChangeListener { _, b ->
                    try {
                        AudioEffects.equalizer!!.enabled = b
                        AudioEffects.bassBoost!!.enabled = b
                        AudioEffects.equalizerEnabled = b
                    } catch (e: Exception) {
                        Toast.makeText(this, "Please try later!", Toast.LENGTH_SHORT).show()
                        lifecycleScope.launch {
                            delay(1500)
                            finish()
                        }
                    }

                    if (b) {
                        findViewById<FrameLayout>(ViewIds.equalizerBlocker).visibility =
                            View.GONE
                        findViewById<FrameLayout>(ViewIds.equalizerBlocker).setOnTouchListener(
                            BlockerOnTouchListener.PASS_THROUGH
                        )
                    } else {

                        findViewById<FrameLayout>(ViewIds.equalizerBlocker).visibility =
                            View.VISIBLE
                        findViewById<FrameLayout>(ViewIds.equalizerBlocker).setOnTouchListener(
                            BlockerOnTouchListener.CONSUME
                        )
                    }
                }

            chartView = findViewById(ViewIds.lineChart)
            val rv = findViewById<RecyclerView>(ViewIds.rv_equalizer)
            // Fixed size lets the RecyclerView skip relayout when adapter contents change.
            rv.setHasFixedSize(true)
            layoutManager = CenterLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rv.layoutManager = layoutManager
            findViewById<AnalogController>(ViewIds.controllerBass).setLabel("BASS")
            findViewById<AnalogController>(ViewIds.controller3D).setLabel("3D")
            val paint = Paint()
            chartDataSet = LineSet()
            findViewById<AnalogController>(ViewIds.controllerBass).activeTickPaint.color =
                Color.parseColor(
                    "#FCD00B"
                )
            findViewById<AnalogController>(ViewIds.controllerBass).indicatorPaint.color =
                Color.parseColor(
                    "#FCD00B"
                )
            findViewById<AnalogController>(ViewIds.controllerBass).invalidate()
            findViewById<AnalogController>(ViewIds.controller_volume).activeTickPaint.color =
                Color.parseColor(
                    "#FCD00B"
                )

            findViewById<AnalogController>(ViewIds.controller_volume).invalidate()
            findViewById<AnalogController>(ViewIds.controller3D).activeTickPaint.color =
                Color.parseColor(
                    "#FCD00B"
                )
            findViewById<AnalogController>(ViewIds.controller3D).invalidate()


            // Maps bass strength 0..1000 back to knob steps 0..19 with integer division. The live
            // rounded strength is used once bassBoostEnabled is set, otherwise the stored
            // bassStrength. Example: strength 1000 gives 19000/1000 = 19, and strength 52 gives
            // 988/1000 = 0.
            val level = if (AudioEffects.bassBoostEnabled) {
                AudioEffects.bassBoost?.let {
                    try {
                        (19 * it.roundedStrength).toInt() / 1000
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }

                } ?: 0
            } else {
                (((AudioEffects.bassStrength * 19).toInt()) / 1000)
            }
            // Step 0 is shown as step 1, the step that maps back to strength 52.
            findViewById<AnalogController>(ViewIds.controllerBass).setProgress(
                if (level == 0) 1 else level
            )
            // Only user changes from here on go through BassStrengthListener, which updates the
            // effect and equalizerState.
            findViewById<AnalogController>(ViewIds.controllerBass).setOnProgressChangedListener(
                BassStrengthListener
            )
            //volume
            var maxVolumeLevel = 0
            var mAudioManager: AudioManager? = null
            // If the audio service cannot be read, maxVolumeLevel stays 0 and mAudioManager stays
            // null, so the volume knob below does nothing.
            try {
                mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                maxVolumeLevel = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            } catch (e: Exception) {
            }
            findViewById<AnalogController>(ViewIds.controller_volume).setOnProgressChangedListener(
                object :
                    AnalogController.OnProgressChangedListener {
                    override fun onProgressChanged(progress: Int) {
                        if (maxVolumeLevel >= 0 && mAudioManager != null) {
                            // Knob step progress of 19 becomes a share of the maximum: with max
                            // 15, progress 10 gives round(10/19*15) = 8. Flag 0 shows no system
                            // volume UI.
                            mAudioManager!!.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                Math.round(progress / 19F * maxVolumeLevel),
                                0
                            )
                        }
                    }
                })

            // Stays false if the equalizer is missing or the range read throws. In that case no
            // band, preset or chart setup happens.
            var equalizerSupported = false
            try {
                minBandLevel = AudioEffects.equalizer!!.bandLevelRange[0]
                maxBandLevel = AudioEffects.equalizer!!.bandLevelRange[1]
                equalizerSupported = AudioEffects.equalizer!!.numberOfBands >= 5
            } catch (e: Exception) {
            }
            if (equalizerSupported) {
                // The layout provides exactly five bars and labels, so only the first five bands
                // are set up, even on devices with more.
                for (bandIndex in 0 until 5) {
                    val band = bandIndex.toShort()
                    val textViewFreq = TextView(this)
                    textViewFreq.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    textViewFreq.gravity = Gravity.CENTER_HORIZONTAL
                    textViewFreq.setTextColor(Color.parseColor("#FFFFFF"))
                    // Equalizer center frequencies are in milliHertz, and integer division by 1000
                    // gives whole Hertz, e.g. 60000 mHz becomes "60Hz".
                    textViewFreq.text =
                        (AudioEffects.equalizer!!.getCenterFreq(band) / 1000).toString() + "Hz"

                    val textViewMinBand = TextView(this)
                    textViewMinBand.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    textViewMinBand.setTextColor(Color.parseColor("#FFFFFF"))
                    // Millibels divided by 100 give whole decibels, e.g. -1500 becomes "-15dB".
                    textViewMinBand.text = (minBandLevel / 100).toString() + "dB"

                    val textViewMaxBand = TextView(this)
                    textViewMinBand.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    textViewMaxBand.setTextColor(Color.parseColor("#FFFFFF"))
                    textViewMaxBand.text = (maxBandLevel / 100).toString() + "dB"

                    var textVoice = TextView(this)
                    // Picks the layout seek bar and label for this band index.
                    when (band.toInt()) {
                        0 -> {
                            currentSeekBar =
                                findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar1)
                            textVoice = findViewById<TextView>(ViewIds.textView1)
                        }

                        1 -> {
                            currentSeekBar =
                                findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar2)
                            textVoice = findViewById<TextView>(ViewIds.textView2)
                        }

                        2 -> {
                            currentSeekBar =
                                findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar3)
                            textVoice = findViewById<TextView>(ViewIds.textView3)
                        }

                        3 -> {
                            currentSeekBar =
                                findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar4)
                            textVoice = findViewById<TextView>(ViewIds.textView4)
                        }

                        4 -> {
                            currentSeekBar =
                                findViewById<EqualizerSeekBar>(ViewIds.mainVerticalSeekBar5)
                            textVoice = findViewById<TextView>(ViewIds.textView5)
                        }

                    }
                    seekBars[band.toInt()] = currentSeekBar
                    currentSeekBar!!.setBarId(band.toInt())
                    // The bar runs from 0 to the full millibel span, e.g. range -1500..1500 gives
                    // max 3000. Progress p therefore means level minBandLevel + p.
                    currentSeekBar!!.setMaxValue(maxBandLevel - minBandLevel)
                    textVoice!!.text = textViewFreq.text
                    textVoice.setTextColor(Color.WHITE)
                    textVoice.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    currentSeekBar!!.setProgress(
                        AudioEffects.equalizer!!.getBandLevel(band) - minBandLevel
                    )
                    // bassBoostEnabled works here as a marker that equalizerBands already holds
                    // saved levels. If it is set, the saved level drives the chart and bar. If
                    // not, the live effect level is read and copied into equalizerBands, and the
                    // flag is set so later visits restore from it.
                    if (AudioEffects.bassBoostEnabled) {
                        bandValues[band.toInt()] =
                            (AudioEffects.equalizerBands[band.toInt()] - minBandLevel).toFloat()
                        chartDataSet?.let {
                            it.addPoint(
                                Point(
                                    textViewFreq.text.toString(), bandValues[band.toInt()]
                                )
                            )
                        }
                        currentSeekBar!!.setProgress(AudioEffects.equalizerBands[band.toInt()] - minBandLevel)
                    } else {
                        bandValues[band.toInt()] =
                            (AudioEffects.equalizer!!.getBandLevel(band) - minBandLevel).toFloat()
                        chartDataSet?.let {
                            it.addPoint(
                                Point(
                                    textViewFreq.text.toString(), bandValues[band.toInt()]
                                )
                            )
                        }
                        currentSeekBar!!.setProgress(
                            AudioEffects.equalizer!!.getBandLevel(band) - minBandLevel
                        )
                        AudioEffects.equalizerBands[band.toInt()] =
                            AudioEffects.equalizer!!.getBandLevel(band).toInt()
                        AudioEffects.bassBoostEnabled = true
                    }
                    // Touching a bar scrolls the preset list back to position 0 ("Custom") and
                    // selects it, so a manual change is shown as a custom setting. The
                    // equalizerState!! line throws if the state is null.
                    currentSeekBar!!.setOnStartTrackingTouch {
                        val scroller = CenterLayoutManager.CenterSmoothScroller(this)
                        scroller.targetPosition = 0
                        layoutManager?.startSmoothScroll(scroller)
                        AudioEffects.equalizerState!!
                        presetAdapter?.selectedPosition = 0
                        presetAdapter?.notifyDataSetChanged()
                    }
                    // seek bar progress is measured from the lowest band level
                    currentSeekBar!!.setOnProgressChangeListener { i, _seekBarId ->
                        val progress = i.toInt()
                        // The id from the bar is checked against seekBars before it indexes
                        // bandValues, equalizerBands and equalizerState.bandLevels.
                        if (_seekBarId != null && seekBars.size > _seekBarId && _seekBarId >= 0) {
                            try {
                                // Example: min -1500 with progress 1800 sets 300 mB. The chart
                                // value is read back from the effect, so it shows the level the
                                // device applied.
                                AudioEffects.equalizer!!.setBandLevel(
                                    band,
                                    (minBandLevel + progress).toShort()
                                )
                                bandValues[_seekBarId] =
                                    (AudioEffects.equalizer!!.getBandLevel(band) - minBandLevel).toFloat()
                                AudioEffects.equalizerBands[_seekBarId] = minBandLevel + progress
                                AudioEffects.equalizerState!!.bandLevels[_seekBarId] = progress + minBandLevel
                                // Any exception here is swallowed, so a failing step can leave
                                // some of these stores updated and others not.
                                chartDataSet!!.updateValues(bandValues)
                                chartView!!.notifyDataUpdate()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                val rv = findViewById<RecyclerView>(ViewIds.rv_equalizer)
                // "Custom" sits at list position 0, so device preset i appears at position i + 1.
                val presets = ArrayList<String>()
                presets.add("Custom")
                val numberOfPresets =
                    AudioEffects.equalizer!!.numberOfPresets
                for (i in 0 until numberOfPresets) {
                    presets.add(AudioEffects.equalizer!!.getPresetName(i.toShort()))
                }
                // The adapter shares the effect, seek bars, bandValues, chart data and layout
                // manager with this activity, so preset picks change the same objects the bars
                // use.
                presetAdapter = EqualizerAdapter(
                    this,
                    presets,
                    AudioEffects.equalizer!!,
                    seekBars,
                    bandValues,
                    chartDataSet,
                    chartView,
                    layoutManager
                )
                rv.adapter = presetAdapter
                paint.color = Color.parseColor("#555555")
                // Line width grows with AudioEffects.volumeGain.
                paint.strokeWidth = (AudioEffects.volumeGain * 1.1).toFloat()

                chartDataSet!!.setColor(Color.parseColor("#FCD00B"))
                chartDataSet!!.setSmooth(true)
                chartDataSet!!.setThickness(5f)

                chartView!!.setXAxis(false)
                chartView!!.setYAxis(false)
                chartView!!.setYLabels(AxisController.LabelPosition.NONE)
                chartView!!.setXLabels(AxisController.LabelPosition.NONE)
                chartView!!.setGrid(ChartView.GridType.NONE, 7, 10, paint)

                // Fixes the vertical axis range instead of deriving it from the data. Plotted
                // values are offsets above minBandLevel.
                chartView!!.setAxisBorderValues(-300, 3300)
                val dataSet = chartDataSet

                chartView!!.addData(
                    dataSet!!
                )
                // Points must be added before show, and later changes go through updateValues and
                // notifyDataUpdate.
                chartView!!.show()
            }
        } else {
            // Shown when no positive session id is known. It cannot be cancelled, and dismissing
            // it closes the screen.
            val messageDialog =
                MessageDialog(this, 0)
            messageDialog.setTitle(getString(R.string.sorry))
            messageDialog.setContentText(getString(R.string.try_again_start_equalizer))
            messageDialog.setCancelable(false)
            messageDialog.dismissListener = object : MessageDialog.OnDismissListener {
                override fun onDismiss(dialog: MessageDialog) {
                    finish()
                }
            }
            messageDialog.show()
        }
    }

    /**
     * Nothing is released here, so the effect objects stay referenced from AudioEffects after the
     * screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
