package app.player.ui.types;

/**
 * The animation quality setting. The ordinal is the row of pref_animation_quality_entries.
 */
public enum AnimationQuality {
    Low,
    Medium,
    High
}
