package app.media.entity;

import com.app.core.request.ArtworkRequest;

/**
 * A folder holding music files: its name, full path and number of files.
 */
public class FolderInfo extends ArtworkRequest {

    public String name;
    public String path;
    public int count;
}
