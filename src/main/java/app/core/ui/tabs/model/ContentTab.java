package app.core.ui.tabs.model;

/**
 * One tab of a library screen: its title and the icon resource drawn above it.
 */
public class ContentTab {

    public String title;
    public int icon;

    public ContentTab(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
