package unnamed;

/**
 * How a document is shown: the orientation it asks for.
 */
public class RenderSettings {

    public int getOrientation(final AppSettings settings) {
        // The orientation comes straight from the app settings, unchanged.
        return settings.orientation;
    }
}
