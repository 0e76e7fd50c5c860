/*
 * create packs the title, message, start value, buttons and header icon into the fragment's
 * arguments, and onCreateView reads them back to fill the inflated layout, so the dialog is
 * rebuilt from its arguments rather than from fields. onCreateView also makes the dialog its own
 * positive listener, which routes the positive button to onPositiveClick; onDismiss runs the base
 * close handling before its callback.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.Logger;
import app.dialog.options.MessageBoxButtons;
import app.media.core.di.ThemeProvider;
import app.player.PlaylistService;
import app.res.ids.ViewIds;
import app.resources2.StringIds;
import app.ui.helpers.PlayerUtils;
import lib.util.ServiceLocator;

import com.syterel.compactcassetteplayer.hgmod.R;

/**
 * Message box with a text field. The positive button hands the text to confirmListener;
 * dismissListener hears of every close.
 */
public class InputDialog extends MessageBoxBase implements MessageBoxBase.PositiveClickListener {
    public interface ConfirmListener {
        void onInputConfirmed(View view, String text);
    }

    public interface DismissCallback {
        void onDismiss();
    }

    public ConfirmListener confirmListener;
    public DismissCallback dismissListener;
    public EditText valueView;

    /** Title and message are string resources, value the text the field starts with */
    public static InputDialog create(int title, int message, String value, MessageBoxButtons buttons, int icon) {
        InputDialog dialog = new InputDialog();

        // Apply the theme provided by the playlist service, when available
        PlaylistService playlistService = ServiceLocator.getService(PlaylistService.class);
        if (playlistService != null) {
            // The located service must also implement ThemeProvider, or this cast throws
            // ClassCastException.
            dialog.setStyle(STYLE_NO_TITLE, ((ThemeProvider) playlistService).getTheme());
        }

        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads back.
        args.putInt("title", title);
        args.putInt("message", message);
        args.putString("value", value);
        // The enum travels as a Serializable and is cast back to MessageBoxButtons in
        // onCreateView.
        args.putSerializable("buttons", buttons);
        args.putInt("header_icon", icon);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        dialogView = inflater.inflate(R.layout.dialog_input, null);
        bindViews();
        // Assigned after inflation, so any positive listener set on the dialog before this point
        // is replaced by the dialog itself.
        positiveListener = this;

        // A failure while filling the views is logged, and the partly filled view is still
        // returned, so the dialog still opens.
        try {
            Bundle args = getArguments();
            ((TextView) dialogView.findViewById(ViewIds.txt_title)).setText(args.getInt("title"));
            ((TextView) dialogView.findViewById(ViewIds.txt_message)).setText(args.getInt("message"));
            valueView = (EditText) dialogView.findViewById(ViewIds.ed_value);
            valueView.setText(args.getString("value"));

            MessageBoxButtons buttons = (MessageBoxButtons) args.getSerializable("buttons");
            // YesNo gives Yes and No; OkCancel gives OK and Cancel; Ok gives OK with the negative
            // button hidden.
            positiveButton.setText(buttons == MessageBoxButtons.YesNo ? StringIds.msgbox_dialog_yes : StringIds.msgbox_dialog_ok);
            negativeButton.setText(buttons == MessageBoxButtons.YesNo ? StringIds.msgboxt_dialog_no : StringIds.msgbox_dialog_cancel);
            negativeButton.setVisibility(buttons == MessageBoxButtons.Ok ? View.GONE : View.VISIBLE);

            // create always stores the icon it is given, so a caller passes -1 to keep the
            // layout's own header image.
            int icon = args.getInt("header_icon", -1);
            if (icon != -1) {
                Drawable drawable = PlayerUtils.getThemeDrawable(dialogView.getContext().getTheme(), icon);
                ((ImageView) dialogView.findViewById(ViewIds.image)).setImageDrawable(drawable);
            }
        } catch (Exception ex) {
            Logger.logError("DialogInput", ex);
        }
        return dialogView;
    }

    @Override
    public void onPositiveClick(View view) {
        // The text is read when the button is clicked, so it includes the user's edits; without a
        // confirmListener the click does nothing here.
        if (confirmListener != null)
            confirmListener.onInputConfirmed(view, valueView.getText().toString());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class's dismissal handling runs before the callback is told.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss();
    }
}
