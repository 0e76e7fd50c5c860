/*
 * A mixed list of library entities that extracts one kind at a time by each entry's getType. DEEP
 * returns clones, so callers can change results without touching the stored entries; SHALLOW
 * returns the stored objects themselves. Any other depth, including null, yields an empty result.
 * Songs are also renumbered by their order among songs only.
 */
package app.playlist;

import app.model.Album;
import app.model.Artist;
import app.model.Genre;
import app.model.Track;
import app.types.LoadDepth;
import app.common.MediaType;
import app.common.Cache;
import app.common.Identifiable;

import java.util.ArrayList;

public class LibraryList extends ArrayList<Identifiable> implements Cache {

    /**
     * Selects by getType rather than instanceof, so the cast relies on getType matching the
     * entry's class.
     */
    public ArrayList<Album> getAlbums(LoadDepth loadDepth) {
        ArrayList<Album> result = new ArrayList<>();
        if (loadDepth == LoadDepth.DEEP) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Album) {
                    result.add(((Album)entity).clone());
                }
            }
        } else if (loadDepth == LoadDepth.SHALLOW) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Album) {
                    result.add(((Album)entity));
                }
            }
        }
        return result;
    }

    /**
     * Same extraction as getAlbums for artists, with clones only for DEEP.
     */
    public ArrayList<Artist> getArtists(LoadDepth loadDepth) {
        ArrayList<Artist> result = new ArrayList<>();
        if (loadDepth == LoadDepth.DEEP) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Artist) {
                    result.add(((Artist)entity).clone());
                }
            }
        } else if (loadDepth == LoadDepth.SHALLOW) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Artist) {
                    result.add(((Artist)entity));
                }
            }
        }
        return result;
    }

    /**
     * Same extraction as getAlbums for genres, with clones only for DEEP.
     */
    public ArrayList<Genre> getGenres(LoadDepth loadDepth) {
        ArrayList<Genre> result = new ArrayList<>();
        if (loadDepth == LoadDepth.DEEP) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Genre) {
                    result.add(((Genre)entity).clone());
                }
            }
        } else if (loadDepth == LoadDepth.SHALLOW) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Genre) {
                    result.add(((Genre)entity));
                }
            }
        }
        return result;
    }

    /**
     * Positions count only songs, so [Album, Song, Artist, Song] yields songs numbered 0 and 1.
     */
    public SongList getSongs(LoadDepth loadDepth) {
        SongList result = new SongList();
        int position = 0;
        if (loadDepth == LoadDepth.DEEP) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Song) {
                    Track song = ((Track)entity).clone();
                    song.position = position;
                    result.add(song);
                    position++;
                }
            }
        } else if (loadDepth == LoadDepth.SHALLOW) {
            for (Identifiable entity : this) {
                if (entity.getType() == MediaType.Song) {
                    // SHALLOW sets position on the stored track itself, overwriting whatever it
                    // held before.
                    Track song = ((Track)entity);
                    song.position = position;
                    result.add(song);
                    position++;
                }
            }
        }
        return result;
    }

    /**
     * Clears the entries; DEEP results returned earlier hold clones and are unaffected.
     */
    @Override
    public void dispose() {
        clear();
    }
}
