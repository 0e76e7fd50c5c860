package app.core.player.fragments.player;

import app.core.widget.listeners.PageVisibilityListener;

/**
 * Locator key of the player page, told when the pager shows or hides it.
 */
public interface PlayerPageController extends PageVisibilityListener {
}
