package app.dialog;

/**
 * Dialog for sharing an impression card. The text typed in it reaches the card through its
 * controller (ShareTextWatcher). Nothing in the app opens it yet.
 */
public class ShareDialog extends MessageBoxBase {
    public interface Controller {
        void update(String text);
    }

    public Controller controller;

    public static Controller getController(ShareDialog dialog) {
        return dialog.controller;
    }
}
