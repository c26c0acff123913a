package app.core.music.views.dialog.sound;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An audio file decoded to 16-bit PCM with the platform's extractor and decoder. A range of it,
 * counted in frames of getSamplesPerFrame() samples, can be written out as a WAV file.
 */
public class SoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;

    private String typeName;
    private int sampleRate;
    private int channels;
    private int bitrate;
    /** Interleaved little-endian 16-bit samples. */
    private byte[] pcm;

    public static SoundFile create(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.decode(file);
        return soundFile;
    }

    private void decode(File file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getPath());
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = trackFormat;
                extractor.selectTrack(i);
                break;
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("No audio track in " + file);
        }
        // "audio/mpeg" gives "MPEG", "audio/raw" (WAV) gives "RAW".
        typeName = format.getString(MediaFormat.KEY_MIME).substring(6).toUpperCase();
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer input = codec.getInputBuffer(inIndex);
                    input.clear();
                    int size = extractor.readSampleData(input, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outIndex >= 0) {
                ByteBuffer output = codec.getOutputBuffer(outIndex);
                byte[] chunk = new byte[info.size];
                output.position(info.offset);
                output.get(chunk);
                out.write(chunk);
                codec.releaseOutputBuffer(outIndex, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                if (outputFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                if (outputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        pcm = out.toByteArray();

        // The encoded size over the decoded length, as an average in kbps.
        long millis = getNumSamples() * 1000L / sampleRate;
        bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE)
                ? format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000
                : millis > 0 ? (int) (file.length() * 8 / millis) : 0;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Average kilobits per second. */
    public int getBitrate() {
        return bitrate;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /** Samples per channel. */
    public int getNumSamples() {
        return pcm.length / (2 * channels);
    }

    /** Writes numFrames frames from startFrame (as far as the audio goes) as a 16-bit PCM WAV file. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int frameBytes = SAMPLES_PER_FRAME * 2 * channels;
        int start = Math.min(startFrame * frameBytes, pcm.length);
        int length = Math.max(0, Math.min(numFrames * frameBytes, pcm.length - start));
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * 2 * channels).putShort((short) (2 * channels))
                .putShort((short) 16);
        header.put("data".getBytes()).putInt(length);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(header.array());
            out.write(pcm, start, length);
        }
    }
}
