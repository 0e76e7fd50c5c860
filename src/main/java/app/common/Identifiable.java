package app.common;

/**
 * A library entity held in a LibraryList. getType() must agree with the runtime class.
 */
public interface Identifiable {

    int getId();

    MediaType getType();
}
