package app.player.audio.engine.session;

/**
 * Told the audio session id the player service broadcasts.
 */
public interface SessionListener
{
	void onSessionChanged(int sessionId);
}
