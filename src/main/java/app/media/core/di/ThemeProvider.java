package app.media.core.di;

/**
 * Gives the dialogs the theme (a style resource) they are shown with.
 */
public interface ThemeProvider {
    int getTheme();
}
