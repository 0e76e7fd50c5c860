package app.ui.adapters;

/**
 * Second parameter of AvailablePackageAdapter.ViewHolder's constructor; the adapter always passes null.
 */
public class AvailablePackageHolderAccess {
}
