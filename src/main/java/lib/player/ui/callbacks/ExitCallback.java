package lib.player.ui.callbacks;

/**
 * Ends the app from its main screen.
 */
public interface ExitCallback {
	void exit();
}
