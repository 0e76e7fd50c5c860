package app.audio.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved playlist as the playlist database lists it. It is handed to the selection dialog in its
 * arguments, so it is Parcelable.
 */
public class Playlist implements Parcelable {

    public int id;
    public String name;
    public int trackCount;

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            Playlist playlist = new Playlist();
            playlist.id = source.readInt();
            playlist.name = source.readString();
            playlist.trackCount = source.readInt();
            return playlist;
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(trackCount);
    }
}
