package actions;

/**
 * A click's context handed to a list: the action kind (28: the phone card's country picker), the
 * handler that opened the list (payload), the dialog showing it (target) and whether the list
 * stays open after a pick.
 */
public final class ClickAction {
    public final int kind;
    public final Object payload;
    public final Object target;
    public final boolean keepOpen;

    public ClickAction(int kind, Object payload, Object target, boolean keepOpen) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.keepOpen = keepOpen;
    }
}
