package unnamed;

/**
 * A parameter set on the action a dialog button runs.
 */
public class DialogAction extends ActionItemParam {

    public DialogAction(final String name, final Object value) {
        super(name, value);
    }
}
