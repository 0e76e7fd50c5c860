package app.core.player.model;

/**
 * A VU meter choice in the meter grid: the resources of its name, description and preview.
 */
public class VuMeterModel {
    public int nameRes;
    public int descriptionRes;
    public int previewRes;
}
