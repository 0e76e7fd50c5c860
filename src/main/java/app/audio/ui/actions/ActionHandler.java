package app.audio.ui.actions;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * An action of the playlist's add menu, run with the fragment manager that may show its dialogs.
 */
public interface ActionHandler {
	void runAction(Context context, FragmentManager fragmentManager);
}
