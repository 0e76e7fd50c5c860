package com.app.core.model;

/**
 * The art of one album: the album id and the path of its image.
 */
public class AlbumArt {

    public int id;
    public String path;

    public AlbumArt() {
    }

    public AlbumArt(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }
}
