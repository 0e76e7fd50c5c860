package app.ui.adapters;

/**
 * Second parameter of VuMeterInfoAdapter.ViewHolder's constructor; the adapter always passes null.
 */
public class VuMeterInfoHolderAccess {
}
