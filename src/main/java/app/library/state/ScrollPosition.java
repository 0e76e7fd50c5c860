package app.library.state;

/**
 * A saved scroll position of a list: the key of the item set it belongs to, the first visible row
 * and that row's offset in pixels.
 */
public class ScrollPosition {

    /** Key of a list that shows no single item's content. */
    public static final int DEFAULT_KEY = -1;
    public static final int DEFAULT_TOP = 0;
    public static final int DEFAULT_OFFSET = 0;

    public int key;
    public int top;
    public int offset;

    public ScrollPosition(int key, int top, int offset) {
        this.key = key;
        this.top = top;
        this.offset = offset;
    }
}
