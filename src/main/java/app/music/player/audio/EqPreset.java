package app.music.player.audio;

import app.music.player.model.EqPresetType;

/**
 * An equalizer preset: one of the equalizer's own (System, by its index in id) or one the user
 * saved (UserDefined, stored with its band levels in the playlist database).
 */
public class EqPreset {
    public int id;
    public EqPresetType type;
    public String name;
    public int bandCount;
    /** The band levels as the database stores them. */
    public String bandValues;
    public boolean useBb;
    public boolean bbEnable;
    public int bbValue;

    public EqPreset(EqPresetType type) {
        this.type = type;
    }
}
