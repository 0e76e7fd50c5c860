package app.types;

/**
 * DEEP copies hand out clones, SHALLOW the stored instances.
 */
public enum LoadDepth {
    DEEP,
    SHALLOW
}
