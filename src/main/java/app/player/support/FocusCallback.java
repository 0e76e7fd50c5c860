/*
 * Receives focus changes; playQuiet is true only for a loss that permits ducking.
 */
package app.player.support;

public interface FocusCallback {
    public void onFocusLost(boolean playQuiet);
    public void onFocusGained();
}
