package app.media.widget.view.callback;

/**
 * Receives a byte value from a posted action.
 */
public interface ByteCallback {
    void onByte(byte value);
}
