package lib.player.base.lifecycle;

/**
 * Follows the host activity's pause and resume.
 */
public interface ResumeHandler {
	void pause();

	void resume();
}
