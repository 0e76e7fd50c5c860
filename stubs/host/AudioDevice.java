package host;

import android.content.Context;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the device's audio decoder: Robolectric's MediaPlayer learns from it how long each
 * file of the music folder plays, whether it is opened by its path or by its media content URI, how
 * long any other audio file plays that is opened by its path or file URI, and how long a sound of
 * the app's assets plays when it is opened by its file descriptor.
 */
public class AudioDevice implements ShadowMediaPlayer.MediaInfoProvider {

    public final Context context;
    public final MusicFolderProvider provider;

    public AudioDevice(Context context, MusicFolderProvider provider) {
        this.context = context;
        this.provider = provider;
        // An asset reaches the player as a descriptor into the package file, so its offset there
        // names it for every descriptor opened on it.
        DataSource.setFileDescriptorTransform((descriptor, offset) -> "package@" + offset);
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
        // Any other audio file plays from its path or its file URI, as on a phone.
        String name = ReflectionHelpers.getField(source, "dataSource");
        File file = new File(name.startsWith("file:") ? Uri.parse(name).getPath() : name);
        if (file.isFile()) {
            try {
                return new ShadowMediaPlayer.MediaInfo((int) Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000), 0);
            } catch (Exception e) {
                // Not an audio file the tag library reads: no media.
            }
        }
        return asset(source, "");
    }

    /** Finds the asset under the folder that the source opened and measures its bytes. */
    public ShadowMediaPlayer.MediaInfo asset(DataSource source, String folder) {
        try {
            for (String name : context.getAssets().list(folder)) {
                String path = folder.isEmpty() ? name : folder + "/" + name;
                AssetFileDescriptor descriptor;
                try {
                    descriptor = context.getAssets().openFd(path);
                } catch (IOException folderOrCompressed) {
                    ShadowMediaPlayer.MediaInfo info = asset(source, path);
                    if (info != null)
                        return info;
                    continue;
                }
                if (source.equals(DataSource.toDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength()))) {
                    File copy = File.createTempFile("asset", name.substring(name.lastIndexOf('.')));
                    try (InputStream in = descriptor.createInputStream()) {
                        Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    int duration = (int) Math.round(AudioFileIO.read(copy).getAudioHeader().getPreciseTrackLength() * 1000);
                    copy.delete();
                    return new ShadowMediaPlayer.MediaInfo(duration, 0);
                }
                descriptor.close();
            }
        } catch (Exception e) {
            // An asset the tag library cannot read plays as no media, as an unknown source does.
        }
        return null;
    }
}
