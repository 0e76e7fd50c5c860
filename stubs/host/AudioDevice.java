package host;

import android.content.Context;
import android.content.ContentUris;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's audio decoder: Robolectric's MediaPlayer learns from it how long each
 * file of the music folder plays, whether it is opened by its path or by its media content URI.
 */
public class AudioDevice implements ShadowMediaPlayer.MediaInfoProvider {

    public final Context context;
    public final MusicFolderProvider provider;

    public AudioDevice(Context context, MusicFolderProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        for (int index = 0; index < provider.files.size(); index++) {
            String path = provider.files.get(index).getAbsolutePath();
            long id = provider.ids.get(index);
            if (source.equals(DataSource.toDataSource(path))
                    || source.equals(DataSource.toDataSource(context,
                            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)))) {
                return new ShadowMediaPlayer.MediaInfo(provider.durations.get(index), 0);
            }
        }
        return null;
    }
}
