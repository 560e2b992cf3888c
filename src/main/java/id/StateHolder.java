package id;

/**
 * state holder, nothing else.
 */
public final class StateHolder {

    /**
     * Set once at construction; nothing checks it for null.
     */
    public final State state;

    public StateHolder(State state) {
        this.state = state;
    }
}
