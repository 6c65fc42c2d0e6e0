package unnamed;

/**
 * A named parameter of an action.
 */
public class ActionItemParam {

    /**
     * The key in ActionEx's parameters. Putting the same name again replaces the earlier value.
     */
    public final String name;
    public final Object value;

    public ActionItemParam(final String name, final Object value) {
        this.name = name;
        this.value = value;
    }
}
