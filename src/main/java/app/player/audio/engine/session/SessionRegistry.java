package app.player.audio.engine.session;

import java.util.ArrayList;

/**
 * The views that follow the player's audio session, and the last session id broadcast.
 */
public class SessionRegistry
{
	public static ArrayList<SessionListener> listeners = new ArrayList<>();

	/**
	 * -1 until the service has broadcast its session.
	 */
	public static int sessionId = -1;

	/**
	 * A listener registered after the broadcast is told the session at once.
	 */
	public static void register(SessionListener listener)
	{
		listeners.add(listener);

		if (sessionId != -1)
			listener.onSessionChanged(sessionId);
	}

	public static void notifySessionChanged(int id)
	{
		sessionId = id;

		for (SessionListener listener : new ArrayList<>(listeners))
			listener.onSessionChanged(id);
	}
}
