package host;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Stands in for the audio device behind android.media.audiofx.Visualizer, which Robolectric
 * does not have: while the visualizer is enabled it captures, at the rate asked for, the
 * waveform of what the playback service plays, read from the PCM WAV file of its current track
 * (a media content URI is resolved through the content resolver) at the player's position, as
 * 8-bit unsigned samples where 128 is silence, as the device gives them. Anything else, or
 * nothing playing, is silence. The start and every test that uses AndroidSystem name it in their @Config shadows.
 */
@Implements(Visualizer.class)
public class PlayingVisualizer extends ShadowVisualizer {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int captureRate;
    public boolean enabled;

    public final Runnable capture = new Runnable() {
        @Override
        public void run() {
            if (!enabled)
                return;
            triggerDataCapture();
            handler.postDelayed(this, 1000000L / captureRate);
        }
    };

    public PlayingVisualizer() {
        setSource(new VisualizerSource() {
            @Override
            public int getSamplingRate() {
                return 44100000;
            }

            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, (byte) 128);
                readPlaying(waveform);
                return Visualizer.SUCCESS;
            }
        });
    }

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[] { 128, 1024 };
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }

    @Implementation
    @Override
    protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
        captureRate = rate;
        return super.setDataCaptureListener(listener, rate, waveform, fft);
    }

    @Implementation
    @Override
    protected int native_setEnabled(boolean enabled) {
        this.enabled = enabled;
        handler.removeCallbacks(capture);
        if (enabled && captureRate > 0)
            handler.post(capture);
        return super.native_setEnabled(enabled);
    }

    @Implementation
    @Override
    protected void native_release() {
        enabled = false;
        handler.removeCallbacks(capture);
        super.native_release();
    }

    /**
     * Fills the waveform from the service's current track at its player's position; the service
     * is looked up by name, as the device knows nothing of the app.
     */
    public static void readPlaying(byte[] waveform) {
        try {
            Class<?> service = Class.forName("app.playback.BasePlaybackService");
            MediaPlayer player = (MediaPlayer) service.getField("player").get(null);
            Object track = service.getField("currentTrack").get(null);
            if (player == null || track == null || !player.isPlaying())
                return;

            // The player opens the track's URI; a media content URI names its file in _data.
            Uri uri = (Uri) track.getClass().getMethod("getUri").invoke(track);
            String path = uri.getPath();
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                        new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
                    if (cursor == null || !cursor.moveToFirst())
                        return;
                    path = cursor.getString(0);
                }
            }
            readWave(path, player.getCurrentPosition(), waveform);
        }
        catch (Exception e) {
            // Not a readable WAV file: silence.
        }
    }

    public static void readWave(String path, long positionMs, byte[] waveform) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[12];
            file.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE"))
                return;

            int channels = 0, rate = 0, bits = 0;
            byte[] chunk = new byte[8];
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (long) (chunk[7] & 0xff) << 24;
                long start = file.getFilePointer();

                if (id.equals("fmt ")) {
                    byte[] format = new byte[16];
                    file.readFully(format);
                    channels = (format[2] & 0xff) | (format[3] & 0xff) << 8;
                    rate = (format[4] & 0xff) | (format[5] & 0xff) << 8 | (format[6] & 0xff) << 16 | (format[7] & 0xff) << 24;
                    bits = (format[14] & 0xff) | (format[15] & 0xff) << 8;
                }
                else if (id.equals("data") && channels > 0 && (bits == 8 || bits == 16)) {
                    int frameSize = channels * bits / 8;
                    long frames = size / frameSize;
                    long first = positionMs * rate / 1000;

                    byte[] frame = new byte[frameSize];
                    for (int i = 0; i < waveform.length && first + i < frames; i++) {
                        file.seek(start + (first + i) * frameSize);
                        file.readFully(frame);
                        // The first channel; 16-bit samples keep their high byte.
                        waveform[i] = (byte) (bits == 8 ? frame[0] : frame[1] + 128);
                    }
                    return;
                }
                file.seek(start + size + (size & 1));
            }
        }
    }
}
