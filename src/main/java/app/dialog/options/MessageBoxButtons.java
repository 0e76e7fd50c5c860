package app.dialog.options;

/**
 * The buttons a message box offers. It is passed in dialog arguments as a Serializable.
 */
public enum MessageBoxButtons {
    Ok,
    OkCancel,
    YesNo
}
