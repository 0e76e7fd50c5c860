package app.library.folders;

import android.support.v4.app.Fragment;

import lib.util.ServiceLocator;
import app.core.common.Logger;

/**
 * A fragment base that registers itself with ServiceLocator under PAGE_BASE when trackLifecycle is
 * called. It unregisters in onDestroyView. A failure in either step is only logged under
 * "LifeCycleFragment", so the lifecycle continues.
 */
public class LifecycleFragment extends Fragment {

    @Override
    public void onDestroyView() {

        // Unregistering comes first, and its failure is only logged, so super.onDestroyView() always runs.
        try {
            ServiceLocator.unregister(this);
        } catch(Exception e) {
            Logger.log("LifeCycleFragment", e);
        }
        super.onDestroyView();
    }

    public void trackLifecycle() {

        try {
            ServiceLocator.register(this, ServiceLocator.PAGE_BASE);
        } catch(Exception e) {
            Logger.log("LifeCycleFragment", e);
        }
    }
}
