/*
 * Creates and renders a themed message box. The two newInstance factories store the title,
 * message, button set and icon in the fragment arguments. onCreateView inflates the layout and
 * binds the buttons through MessageBoxBase. It then maps the button set to label resources, hides
 * unused buttons and applies the icon, while click handling and dismissal come from
 * MessageBoxBase.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.util.ServiceLocator;
import app.media.core.di.ThemeProvider;
import app.dialog.options.MessageBoxButtons;
import app.player.PlaylistService;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.res.ids.ViewIds;
import app.ui.helpers.PlayerUtils;
import app.core.common.Logger;

/**
 * Message box with a title, message, up to two buttons and an optional header icon. All of these
 * are read back in onCreateView(...) from the keys written by newInstance.
 */
public class MessageBoxDialog extends MessageBoxBase {
    public static MessageBoxDialog newInstance(Context context, int titleRes, int messageRes,
                                               MessageBoxButtons buttons, int icon) {
        // Resolves both string resources with the caller's context, so the stored arguments are
        // plain text.
        Resources resources = context.getResources();
        return newInstance(resources.getString(titleRes), resources.getString(messageRes),
                buttons, icon);
    }

    public static MessageBoxDialog newInstance(String title, String message, MessageBoxButtons buttons,
                                               int icon) {
        MessageBoxDialog dialog = new MessageBoxDialog();

        // Apply the theme provided by the playlist service, when available
        PlaylistService playlistService = ServiceLocator.getService(PlaylistService.class);
        if (playlistService != null) {
            dialog.setStyle(STYLE_NO_TITLE, ((ThemeProvider) playlistService).getTheme());
        }

        // Supply args input as an arguments
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // The enum is stored as a Serializable and cast back in onCreateView.
        args.putSerializable("buttons", buttons);
        // An icon of -1 means no header icon; see the check in onCreateView(...).
        args.putInt("header_icon", icon);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Binds the button fields, then the title and message views; onCreateView repeats these steps
     * itself rather than calling this method.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        try {
            titleView = (TextView)dialogView.findViewById(ViewIds.txt_title);
            messageView = (TextView)dialogView.findViewById(ViewIds.txt_message);
        } catch (Exception e) {
            Logger.logError("DialogMessageBox", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        dialogView = inflater.inflate(LayoutIds.dialog_message_box, null);

        // The button-text code below relies on these bound buttons. If either button is missing
        // from the layout, the later setText or setVisibility throws, and the rest of the setup is
        // skipped.
        super.bindViews();
        try {
            titleView = (TextView)dialogView.findViewById(ViewIds.txt_title);
            messageView = (TextView)dialogView.findViewById(ViewIds.txt_message);
        } catch (Exception ex) {
            Logger.logError("DialogMessageBox", ex);
        }

        try {
            Resources resources = getResources();
            String title = getArguments().getString("title");
            titleView = (TextView)dialogView.findViewById(ViewIds.txt_title);
            titleView.setText(title);

            String message = getArguments().getString("message");
            messageView = (TextView)dialogView.findViewById(ViewIds.txt_message);
            messageView.setText(message);

            // A value of -1 marks a button that gets no label, and it later decides both that
            // button's visibility and the layout.
            int positiveTextResource = -1;
            int negativeTextResource = -1;

            MessageBoxButtons buttons = (MessageBoxButtons)getArguments().getSerializable("buttons");
            // Ok gives only a positive label, while OkCancel and YesNo give both. Any other value,
            // or null, leaves both at -1, so both buttons are hidden.
            if (buttons == MessageBoxButtons.Ok) {
                positiveTextResource = StringIds.msgbox_dialog_ok;
            } else if (buttons == MessageBoxButtons.OkCancel) {
                positiveTextResource = StringIds.msgbox_dialog_ok;
                negativeTextResource = StringIds.msgbox_dialog_cancel;
            } else if (buttons == MessageBoxButtons.YesNo) {
                positiveTextResource = StringIds.msgbox_dialog_yes;
                negativeTextResource = StringIds.msgboxt_dialog_no;
            }
            if (positiveTextResource != -1)
                positiveButton.setText(resources.getString(positiveTextResource));
            if (negativeTextResource != -1)
                negativeButton.setText(resources.getString(negativeTextResource));
            positiveButton.setVisibility((positiveTextResource == -1) ? View.GONE : View.VISIBLE);
            negativeButton.setVisibility((negativeTextResource == -1) ? View.GONE : View.VISIBLE);
            // With no negative button, the separator is hidden and the positive button's
            // LinearLayout weight is set to 10. For example, Ok leaves negativeTextResource at -1,
            // so only the positive button is shown, with weight 10.
            if (negativeTextResource == -1) {
                dialogView.findViewById(ViewIds.button_separator).setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams)positiveButton.getLayoutParams();
                layoutParams.weight = 10;
                positiveButton.setLayoutParams(layoutParams);
            }

            // The default of -1 matches the no-icon value written by the factories. The value is
            // resolved against the dialog view's theme, and callers pass attribute ids such as
            // AttrIds.attrIconTrashCan.
            int icon = getArguments().getInt("header_icon", -1);
            if (icon != -1) {
                ImageView imageView = (ImageView)dialogView.findViewById(ViewIds.image);
                Drawable drawable = PlayerUtils.getThemeDrawable(dialogView.getContext().getTheme(), icon);
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception ex) {
            Logger.logError("DialogMessageBox", ex);
        }
        // Returned even when setup failed part-way, so a partly configured view can be shown.
        return dialogView;
    }

    /**
     * Both fields are set in onCreateView or bindViews, and are valid only after the view exists.
     */
    public TextView titleView;
    public TextView messageView;
}
