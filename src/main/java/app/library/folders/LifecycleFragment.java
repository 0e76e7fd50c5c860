package app.library.folders;

import a.b.d.a.i;

import app.services.ServiceLocator;
import app.core.Logger;

public class LifecycleFragment extends i {

    @Override
    public void G() {

        // Unregistering comes first, and its failure is only logged, so super.G() always runs.
        try {
            ServiceLocator.unregister(this);
        } catch(Exception e) {
            Logger.log("LifeCycleFragment", e);
        }
        super.G();
    }

    public void trackLifecycle() {

        try {
            // A registration failure is logged, not thrown, so callers carry on unregistered.
            ServiceLocator.register(this, ServiceLocator.lifecycleState);
        } catch(Exception e) {
            Logger.log("LifeCycleFragment", e);
        }
    }
}
