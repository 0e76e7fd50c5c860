/*
 * Contract for turning a MediaRef into a list of entry strings.
 */
package app.playlist2;

import android.content.Context;

import app.media.model.MediaRef;

import java.util.List;

public interface PlaylistResolver {
    List<String> resolveEntries(Context context, MediaRef ref);
}
