/*
 * Dialog that turns the activity's millisecond range into SoundFile frame indexes and has the
 * SoundFile write those frames. The name field is prefilled with the default name plus the chosen
 * type, and refreshFileName keeps it in step with the spinner until the user types over it. On API
 * 29 and above the clip is written to a cache file and copied into a newly inserted media store
 * entry under Music/MusicPlayerPro. Below that it is written straight to a MusicPlayerPro folder
 * on external storage and indexed by path. A successful save shows a toast and finishes the
 * activity.
 */
package app.trim.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.core.music.views.dialog.sound.SoundFile;

import com.peldevia.musicplayer.views.activitys.MusicTrimerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import media.best.audio.music.sound.musicplayer.R;

/**
 * Asks for a file name and type, then writes the selected range of the activity's audio as a WAV file
 * and registers it with the media store.
 */
public class SaveTrimmedDialog extends Dialog {

    /**
     * Shared cancel handler that only dismisses the dialog, so nothing is written.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            SaveTrimmedDialog.this.dismiss();
        }
    };
    public EditText fileNameField;
    /**
     * Base of the suggested file name, to which the chosen type name is appended after a space.
     */
    public String defaultName;
    public Spinner typeSpinner;
    public ArrayList<String> typeNames;
    /**
     * Index of the type whose name was last written into the name field; refreshFileName compares
     * against it to detect user edits.
     */
    public int selectedTypeIndex;

    public SaveTrimmedDialog(Context context, final Resources resources, final String defaultName) {

        super(context,  R.style.style_custom_dialog_save_file);
        setContentView(R.layout.dialog_trimmusic_file_save);

        // The add order fixes the spinner positions as 0 music, 1 alarm and 2 ringtone. The type
        // only shapes the suggested name and does not change where or how the file is saved.
        typeNames = new ArrayList<String>();
        typeNames.add(resources.getString(R.string.type_music));
        typeNames.add(resources.getString(R.string.type_alarm));
        typeNames.add(resources.getString(R.string.type_ringtone));
        this.fileNameField = (EditText) findViewById(R.id.filename);
        this.defaultName = defaultName;

        final ArrayAdapter typeAdapter = new ArrayAdapter<String>(
                context, R.layout.item_spinner, typeNames);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        this.typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        this.typeSpinner.setAdapter(typeAdapter);
        // Position and recorded index both start at 0, so the first comparison uses the music
        // suggestion.
        this.typeSpinner.setSelection(0);
        this.selectedTypeIndex = 0;

        // Passing false fills the field unconditionally before any listener is attached.
        refreshFileName(false);
        this.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFileName(true);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Button) findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                MusicTrimerActivity activity = ((MusicTrimerActivity) context);
                String title = fileNameField.getText().toString();
                if (fileNameField.getText().toString() != null && fileNameField.getText().toString().isEmpty()) {
                    title = "Music_" + System.currentTimeMillis();
                }

                SoundFile xSoundFile2 = activity.audioInfo;
                // Without decoded audio there is nothing to write, so only a toast appears and the
                // dialog stays open.
                if (xSoundFile2 == null) {
                    Toast.makeText(activity, "can't save this file !", Toast.LENGTH_SHORT).show();
                } else {
                    final String artistName = activity.artist;
                    final long startTime = activity.startMs, endTime = activity.endMs;

                    long millisPerSecond = 1000;
                    // Integer division drops the sub-second part of both ends, so 12,750 ms
                    // becomes 12 s and the saved range runs on whole seconds.
                    long startSeconds = startTime / millisPerSecond;
                    long endSeconds = endTime / millisPerSecond;
                    // Seconds times sample rate over samples per frame gives a frame index, the
                    // 1.0 forces double arithmetic and the +0.5 rounds. At 44,100 Hz and 1,152
                    // samples per frame, 12 s gives 529,200 / 1,152 = 459.375, so frame 459.
                    int startFrame = (int) (startSeconds * 1.0 * xSoundFile2.getSampleRate() / xSoundFile2.getSamplesPerFrame() + 0.5);
                    int endFrame = (int) (endSeconds * 1.0 * xSoundFile2.getSampleRate() / xSoundFile2.getSamplesPerFrame() + 0.5);
                    // Both values are already whole seconds, so the +0.5 changes nothing. The media
                    // store takes it in milliseconds.
                    int duration = (int) (endSeconds - startSeconds + 0.5);

                    // On this branch the entry is placed by relative_path and its bytes are
                    // written through the content resolver instead of through a file path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // the trimmed audio goes to a cache file first, then is copied into the media store entry
                        File tempFile = new File(activity.getExternalCacheDir(), "audioTemp.wav");
                        boolean failed = true;
                        try {
                            // The third argument is a frame count, the difference of the two frame
                            // indexes.
                            xSoundFile2.writeFile(tempFile, startFrame, endFrame - startFrame);
                            failed = false;
                        } catch (Exception e) {
                            // reported by the toast below
                        }
                        if (!failed) {
                            // Audio collection of the primary shared storage volume.
                            Uri collection = MediaStore.Audio.Media.getContentUri("external_primary");
                            ContentValues values = new ContentValues();
                            values.put("title", title);
                            values.put("_display_name", title + ".wav");
                            values.put("artist", artistName);
                            // Whole seconds are stored as milliseconds, so a range from 12 s to 42
                            // s records 30,000.
                            values.put("duration", duration * millisPerSecond);
                            values.put("mime_type", "audio/wav");
                            values.put("relative_path", "Music/MusicPlayerPro/");
                            values.put("is_music", Boolean.TRUE);
                            // When insert returns null, the copy and both toasts are skipped and
                            // the dialog stays open.
                            Uri uri = activity.getContentResolver().insert(collection, values);
                            if (uri != null) {
                                try {
                                    ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(uri, "w");
                                    // AutoCloseOutputStream closes the descriptor together with
                                    // the stream, so the try-with-resources below releases both.
                                    FileOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(descriptor);
                                    FileInputStream input = new FileInputStream(tempFile);
                                    try (FileInputStream in = input; FileOutputStream out = output) {
                                        // Copies in 1 KB chunks until read returns -1. Only the
                                        // bytes read are written, so a short last chunk is not
                                        // padded.
                                        byte[] buffer = new byte[1024];
                                        int read;
                                        while ((read = in.read(buffer)) != -1) {
                                            out.write(buffer, 0, read);
                                        }
                                    }
                                    Toast.makeText(activity, R.string.save_success_message, Toast.LENGTH_SHORT).show();
                                    activity.finish();
                                } catch (Exception e) {
                                    // a failed copy is reported and its empty entry removed
                                    activity.getContentResolver().delete(uri, null, null);
                                    Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        String path = externalStorageDirectory.getPath();
                        File folder = new File(path, "MusicPlayerPro/");
                        if (!folder.isDirectory()) {
                            folder.mkdir();
                        }
                        // append a number until the file name is free
                        String outPath = folder + "/" + title + ".wav";
                        int suffix = 1;
                        // If Song.wav and Song1.wav exist, the loop tries Song1 and then Song2 and
                        // writes Song2.wav.
                        while (new File(outPath).exists()) {
                            outPath = folder + "/" + title + suffix + ".wav";
                            suffix++;
                        }
                        boolean failed = true;
                        try {
                            xSoundFile2.writeFile(new File(outPath), startFrame, endFrame - startFrame);
                            failed = false;
                        } catch (Exception e) {
                            // reported by the toast below
                        }
                        if (!failed) {
                            ContentValues values = new ContentValues();
                            values.put("title", title);
                            // The absolute path lets the media store index the file already on
                            // disk instead of receiving its content.
                            values.put("_data", outPath);
                            values.put("mime_type", "audio/wav");
                            values.put("artist", artistName);
                            values.put("duration", duration * millisPerSecond);
                            values.put("is_music", 1);
                            // The activity finishes only when the insert returns a uri; otherwise
                            // the written file stays on disk with no message.
                            if (activity.getContentResolver()
                                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values) != null) {
                                Toast.makeText(activity, R.string.save_success_message, Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        } else {
                            Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this.cancelClickListener);
    }

    /**
     * Writes the default name plus the selected type into the field. With isUserInteraction true
     * it first checks that the field still holds the suggestion for the previously recorded type
     * and otherwise returns. With default Song, a field still reading Song plus the music name
     * becomes Song plus the alarm name, but a typed name is kept.
     */
    public final void refreshFileName(boolean isUserInteraction) {
        if ((isUserInteraction) &&
                (!(this.defaultName + " " + (String) this.typeNames.get(this.selectedTypeIndex))
                        .contentEquals(this.fileNameField.getText()))) {
            return;
        }
        int index = this.typeSpinner.getSelectedItemPosition();
        String typeName = (String) this.typeNames.get(index);
        this.fileNameField.setText(this.defaultName + " " + typeName);
        // The index is recorded after the text is set, so the next check compares against the name
        // just written.
        this.selectedTypeIndex = this.typeSpinner.getSelectedItemPosition();
    }

}
