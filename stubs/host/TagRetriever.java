package host;

import android.media.MediaMetadataRetriever;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands in for the phone's media metadata retriever (android.media.MediaMetadataRetriever, named
 * beside AndroidSystem in the {@code @Config} shadows where files are read): it opens a file by its
 * path with jaudiotagger and gives its tags, its duration and its embedded picture. A file that is
 * gone, or that is no audio file, is refused with the exceptions the phone throws.
 */
@Implements(MediaMetadataRetriever.class)
public class TagRetriever {

    public AudioFile audio;

    @Implementation
    protected void setDataSource(String path) {
        File file = new File(path);
        if (!file.isFile())
            throw new IllegalArgumentException(path + " does not exist");
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception e) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000", e);
        }
    }

    /** A tag the file lacks gives null, as on a phone. */
    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION)
            return String.valueOf(Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        FieldKey key = keyCode == MediaMetadataRetriever.METADATA_KEY_TITLE ? FieldKey.TITLE
                : keyCode == MediaMetadataRetriever.METADATA_KEY_ALBUM ? FieldKey.ALBUM
                : keyCode == MediaMetadataRetriever.METADATA_KEY_ARTIST ? FieldKey.ARTIST
                : keyCode == MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER ? FieldKey.TRACK
                : keyCode == MediaMetadataRetriever.METADATA_KEY_YEAR ? FieldKey.YEAR : null;
        Tag tag = audio.getTag();
        String value = key == null || tag == null ? null : tag.getFirst(key);
        return value == null || value.isEmpty() ? null : value;
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        Tag tag = audio.getTag();
        Artwork artwork = tag == null ? null : tag.getFirstArtwork();
        return artwork == null ? null : artwork.getBinaryData();
    }
}
