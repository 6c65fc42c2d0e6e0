package unnamed;

/**
 * A screen of the screen registry.
 */
public interface Screen {
}
