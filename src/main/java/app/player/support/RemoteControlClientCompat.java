package app.player.support;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Wraps the platform RemoteControlClient that shows the track and the transport buttons on the
 * lock screen. The buttons send the media-button intent this is built with; the service registers
 * remoteClient through RemoteControlReflection.
 */
public class RemoteControlClientCompat {
    public RemoteControlClient remoteClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        remoteClient = new RemoteControlClient(mediaButtonIntent);
    }

    public static Class<?> classFor(ClassLoader loader) throws ClassNotFoundException {
        return loader.loadClass("android.media.RemoteControlClient");
    }

    public void setPlaybackState(int state) {
        remoteClient.setPlaybackState(state);
    }

    public void setTransportControlFlags(int flags) {
        remoteClient.setTransportControlFlags(flags);
    }

    public MetadataEditor editMetadata(boolean startEmpty) {
        return new MetadataEditor(remoteClient.editMetadata(startEmpty));
    }

    /**
     * Collects the track's metadata; nothing reaches the client until apply.
     */
    public static class MetadataEditor {
        public RemoteControlClient.MetadataEditor editor;

        public MetadataEditor(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        public void putString(int key, String value) {
            editor.putString(key, value);
        }

        public void putLong(int key, long value) {
            editor.putLong(key, value);
        }

        public void apply() {
            editor.apply();
        }
    }
}
