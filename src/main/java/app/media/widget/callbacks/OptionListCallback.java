package app.media.widget.callbacks;

/**
 * A dialog that lists options through an OptionAdapter.
 */
public interface OptionListCallback {
}
