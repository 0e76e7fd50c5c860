package lib.player.app.screens.player;

import lib.player.base.lifecycle.ResumeHandler;

/**
 * Locator key of the player page, which the main activity pauses and resumes.
 */
public interface PlayerScreen extends ResumeHandler {
}
