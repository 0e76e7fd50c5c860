/*
 * Provides a base dialog fragment for message boxes with an optional positive and negative button.
 * Subclasses inflate a layout into dialogView and call bindViews, which wires whichever of the two
 * buttons exist to onClick. onClick forwards the click to the matching listener field and then
 * dismisses. Every dismissal ends with ServiceLocator.release().
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import lib.util.ServiceLocator;
import app.res.ids.ViewIds;
import app.core.common.Logger;

public class MessageBoxBase extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    public MessageBoxBase() {
    }

    public interface PositiveClickListener {
        void onPositiveClick(View view);
    }

    public interface NegativeClickListener {
        void onNegativeClick(View view);
    }

    /**
     * Requires dialogView to be set first. A null dialogView throws inside the try, and the error
     * is logged with both buttons left unbound.
     */
    public void bindViews() {
        try {
            positiveButton = (Button)dialogView.findViewById(ViewIds.positive_button);
            if (positiveButton != null)
                positiveButton.setOnClickListener(this);
            negativeButton = (Button) dialogView.findViewById(ViewIds.negative_button);
            if (negativeButton  != null)
                negativeButton.setOnClickListener(this);
        } catch (Exception e) {
            Logger.logError("DialogMessageBoxBase", e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Clicks are routed by view id, so both buttons must keep these ids. A listener that
            // throws skips dismiss(); a missing listener does not.
            if (view.getId() == ViewIds.positive_button) {
                if (positiveListener != null)
                    positiveListener.onPositiveClick(view);
            } else if (view.getId() == ViewIds.negative_button) {
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(view);
                }
            } else
                return;
            // Close
            dismiss();

        } catch (Exception e) {
            Logger.logError("DialogMessageBoxBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, whether or not super.onDismiss dismissed the fragment.
        ServiceLocator.release();
    }

    /**
     * Root of the inflated layout, assigned by subclasses in onCreateView before bindViews runs.
     */
    public View dialogView;
    public Button negativeButton;
    public Button positiveButton;
    /**
     * Callers assign both listener fields directly before showing the dialog, and either may be
     * null.
     */
    public PositiveClickListener positiveListener;
    public NegativeClickListener negativeListener;
}
