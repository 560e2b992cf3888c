package holders;

/** Carries the object a deferred bridge step reports to (its target). */
public final class TargetHolder {
    public final Object target;

    public TargetHolder(Object target) {
        this.target = target;
    }
}
