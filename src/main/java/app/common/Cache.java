package app.common;

/**
 * Something that holds resources until it is disposed.
 */
public interface Cache {
    void dispose();
}
