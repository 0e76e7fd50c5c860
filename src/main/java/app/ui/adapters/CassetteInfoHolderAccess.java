package app.ui.adapters;

/**
 * Second parameter of CassetteInfoAdapter.ViewHolder's constructor; the adapter always passes null.
 */
public class CassetteInfoHolderAccess {
}
