/*
 * Lets the user pick and preview a trim window of an audio item passed by uri, then opens a save
 * dialog for it. onCreate reads the duration and plays the file through a MediaPlayer. It draws a
 * waveform and wires a range seekbar and a position seekbar to the player. A countdown timer
 * ticking every 10 ms keeps playback inside the selected window, and the completion listener
 * restarts at the window start. In parallel, MediaLoader resolves the uri to a file path, and
 * onLoaded reads format details from it on a background thread to fill the info line.
 */
package com.peldevia.musicplayer.views.activitys;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.model.ToggleListener;
import app.prefs.SharedPrefs;
import app.trim.dialog.SaveTrimmedDialog;
import app.core.music.views.dialog.sound.SoundFile;
import app.animation.listener.RangeChangeListener;
import app.animation.listener.ValueChangeListener;
import app.media.loader.MediaLoadListener;
import app.media.loader.MediaLoader;
import app.ui.text.format.time.TimeFormat;

import com.masoudss.lib.WaveformSeekBar;
import com.peldevia.musicplayer.MusicApp;
import com.peldevia.musicplayer.views.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.peldevia.musicplayer.views.crystalrangeseekbar.widgets.CrystalSeekbar;

import java.io.IOException;
import java.util.Random;
import java.util.StringTokenizer;

import media.best.audio.music.sound.musicplayer.R;

public class MusicTrimerActivity extends AppCompatActivity implements MediaLoadListener {

    public CrystalRangeSeekbar rangeSeekBar;
    public CrystalSeekbar controllerSeekBar;
    public TextView infoText;
    public MediaPlayer mediaPlayer;
    /**
     * Track length in milliseconds from the file's metadata; stays 0 when the key is missing or
     * reading fails, which then also caps both seekbars at 0.
     */
    public long durationMs;
    /**
     * Trim window bounds in milliseconds, set from the range seekbar and read by the timer and
     * completion listener to loop playback.
     */
    public long startMs = 0;
    public long endMs = 0;

    public String filePath = null;
    public String artist = "";
    public SoundFile audioInfo;
    public MediaLoader mediaLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_trimer);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        WaveformSeekBar waveformSeekBar = findViewById(R.id.waveformSeekBar);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before leaving so sound stops while the interstitial in onBackPressed is
                // shown.
                if (mediaPlayer != null)
                    mediaPlayer.pause();
                onBackPressed();
            }
        });
        TextView songName1 = findViewById(R.id.tv_song_name1);
        infoText = findViewById(R.id.tv_info);


        Intent intent = getIntent();
        String audioSource = intent.getStringExtra("uri");


        mediaLoader = new MediaLoader(this, this, this);
        // Loading is asynchronous; the resolved path arrives later in onLoaded, independent of the
        // playback set up below.
        mediaLoader.load(Uri.parse(audioSource), Build.VERSION.SDK_INT);

        String name = intent.getStringExtra("name");
        artist = intent.getStringExtra("art");

        songName1.setText(name + " - " + artist);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, Uri.parse(audioSource));

            // Only parses when the key exists, so a file without a duration tag leaves durationMs
            // at 0 instead of throwing.
            if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null)
                durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {

        } finally {
            try {
                // Release is in finally so the retriever's native resources are freed even when
                // setDataSource fails.
                retriever.release();
            } catch (Exception e) {
            }
        }

        // Waveform samples are random on first open and then cached per uri
        // The uri string is the preference key, and "0" is the default meaning no samples have
        // been stored for it yet.
        String detectedSample = (String) SharedPrefs.INSTANCE.getPreference(this, audioSource, "0");
        int[] samples;
        if (detectedSample.equals("0")) {
            Random r = new Random();
            samples = new int[50];
            for (int i = 0; i < 50; i++) {
                // Each sample falls in 0 to 49; the string built below ends with a trailing comma,
                // which StringTokenizer skips when reading it back.
                samples[i] = r.nextInt(50);
            }

            StringBuilder t = new StringBuilder();
            for (int i = 0; i < 50; i++) {
                t.append(samples[i]).append(",");
            }

            SharedPrefs.INSTANCE.putPreference(this, audioSource, t.toString());
        } else {
            // Expects exactly fifty comma-separated integers, which is what the branch above
            // stores for a new uri.
            StringTokenizer tok = new StringTokenizer(detectedSample, ",");
            samples = new int[50];
            for (int i = 0; i < 50; i++) {
                samples[i] = Integer.parseInt(tok.nextToken());
            }
        }
        waveformSeekBar.setSampleFrom(samples);

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(audioSource));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() is synchronous, so start() runs only once the source is ready; on
            // IOException the player is set to null, and every later use checks for that.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            mediaPlayer = null;
            e.printStackTrace();
        }

        rangeSeekBar = findViewById(R.id.range_seek_bar);
        controllerSeekBar = findViewById(R.id.seekbar_controller);

        rangeSeekBar.minStartValue = 0.0f;
        rangeSeekBar.absoluteMinStartValue = 0.0f;
        rangeSeekBar.minValue = 0.0f;
        rangeSeekBar.absoluteMinValue = 0.0f;
        // Start values and limits both span 0 to durationMs, so the initial selection covers the
        // whole track.
        rangeSeekBar.absoluteMaxStartValue = rangeSeekBar.maxStartValue = durationMs;
        rangeSeekBar.apply();
        rangeSeekBar.absoluteMaxValue = rangeSeekBar.maxValue = durationMs;
        rangeSeekBar.apply();
        controllerSeekBar.setVisibility(View.VISIBLE);
        controllerSeekBar.minStartValue = 0.0f;
        controllerSeekBar.minValue = 0.0f;
        controllerSeekBar.absoluteMinValue = 0.0f;
        controllerSeekBar.absoluteMaxValue = controllerSeekBar.maxValue = durationMs;

        TextView textStart = findViewById(R.id.tv_time_start);
        TextView textTrim = findViewById(R.id.tv_time_trim);
        TextView textEnd = findViewById(R.id.tv_time_end);


        rangeSeekBar.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {


                // Only a change in the start thumb moves playback and the controller, to the new
                // start. Dragging just the end thumb leaves the play position alone.
                if (!minValue.equals(startMs)) {
                    if (mediaPlayer != null)
                        mediaPlayer.seekTo(minValue.intValue());
                    controllerSeekBar.minStartValue = minValue.floatValue();
                    controllerSeekBar.apply();
                }

                controllerSeekBar.thumbPressed = false;
                // The casts assume the seekbar reports Long values; startMs keeps the previous
                // start, which the equals check above compares against before it is overwritten
                // here.
                startMs = (Long) minValue;
                endMs = (Long) maxValue;


                textStart.setText(TimeFormat.formatTime(startMs / 1000));
                textEnd.setText(TimeFormat.formatTime(endMs / 1000));
                // Subtracts whole seconds after truncation, for example start 1500 ms and end 4200
                // ms give 4 minus 1, shown as 3 seconds.
                textTrim.setText(TimeFormat.formatTime(endMs / 1000 - startMs / 1000));


            }


        });
        controllerSeekBar.setOnSeekbarFinalValueListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(Number value) {
            }
        });
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Loops back to the trim start when the file plays to its end rather than
                    // stopping.
                    mediaPlayer.seekTo((int) startMs);
                    mediaPlayer.start();
                }
            });


        // Effectively unbounded; polls the playback position every 10 ms
        playbackTimer = new CountDownTimer(9000000000L, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips updates while the user holds the controller thumb, so the timer does not
                // fight the drag.
                if (!controllerSeekBar.thumbPressed)
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            long curTimeMs = mediaPlayer.getCurrentPosition();
                            controllerSeekBar.minText = TimeFormat.formatTime(curTimeMs / 1000);

                            if (curTimeMs <= endMs) {
                                // Example: with a window of 2000 to 5000 ms, a position of 4000
                                // moves the thumb to 4000, while 5010 takes the else branch and
                                // seeks back to 2000.
                                controllerSeekBar.minStartValue = curTimeMs;
                                controllerSeekBar.apply();
                            } else {
                                // Past the trim end: loop back to the trim start
                                controllerSeekBar.minStartValue = startMs;
                                controllerSeekBar.apply();
                                mediaPlayer.seekTo((int) startMs);
                            }

                        }
                    }
            }

            @Override
            public void onFinish() {

            }
        };

        playbackTimer.start();

        ImageView imageView = findViewById(R.id.img_play_pause);
        // Shows the pause icon because playback was already started above when the player
        // prepared.
        imageView.setImageResource(R.drawable.round_pause_circle_filled_black_48);
        ImageView finalImageView = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        finalImageView.setImageResource(R.drawable.round_play);
                        mediaPlayer.pause();

                    } else {
                        finalImageView.setImageResource(R.drawable.round_pause_circle_filled_black_48);
                        mediaPlayer.start();
                    }
                }


            }
        });


        ImageView imageView_save = findViewById(R.id.save_file);
        imageView_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null)
                    mediaPlayer.pause();
                // Sets the play icon to match the paused player before the dialog opens.
                finalImageView.setImageResource(R.drawable.round_play);

                new SaveTrimmedDialog(MusicTrimerActivity.this, getResources(), name).show();
            }


        });
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
        // finish() runs inside the interstitial callback whatever value toggled has, so the
        // activity only closes after that call reports back.
        MusicApp.getInstance().showInterstitial(MusicTrimerActivity.this, new ToggleListener() {
            @Override
            public void onToggled(boolean toggled) {
                finish();
            }
        });
    }


    public CountDownTimer playbackTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer first so no tick reaches the player after it is released below.
        playbackTimer.cancel();
        playbackTimer = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onFinished() {

    }


    @Override
    public void onLoaded(String filePath, boolean directly, boolean notification, boolean widget, String msg) {
        this.filePath = filePath;
        // A null path means loading failed, so the screen closes instead of reading format
        // details.
        if (filePath == null) {
            finish();
            return;
        }


        Thread createThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Decoding the file is done off the main thread; the result is kept in
                    // audioInfo.
                    audioInfo = SoundFile.create(filePath);

                    // Builds the info line from type, sample rate, bitrate and the metadata
                    // duration in whole seconds, or an empty string when no SoundFile was created.
                    final String info = audioInfo != null ?

                            audioInfo.getTypeName().toString() + ", " +
                                    audioInfo.getSampleRate() + " Hz, " +
                                    audioInfo.getBitrate() + " kbps, " +
                                    +durationMs / 1000
                                    + " seconds" :

                            "";

                    // The text view can only be updated on the UI thread, so the finished string
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            infoText.setText(info);
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        });
        createThread.start();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onCancel() {

    }
}
