package app.common.ui;

/**
 * Key of the component that shows headset toasts; implementors release it in dispose.
 */
public interface ToastGate {
    void dispose();
}
