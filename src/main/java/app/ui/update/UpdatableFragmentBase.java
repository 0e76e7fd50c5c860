package app.ui.update;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base of the pages that follow the library status. The one-argument onViewCreated is
 * called by the page itself once its root view is inflated, because the pages override the
 * framework's onViewCreated without calling super.
 */
public abstract class UpdatableFragmentBase extends Fragment {
	
	/** reloads the page after the library has been refreshed */
	public abstract void setLoading(boolean loading);
	
	public void onViewCreated(View view) {
	}
}
