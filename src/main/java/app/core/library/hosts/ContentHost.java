package app.core.library.hosts;

/**
 * Marks the library screen that shows the whole library (ActivityAllContent).
 */
public interface ContentHost {
}
