package unnamed;

/**
 * The viewer's settings handed to applySettings with the app's.
 */
public class ViewSettings {
}
