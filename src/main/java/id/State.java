package id;

/**
 * The stage a held item is in.
 */
public enum State {
    CREATED,
    ACTIVE,
    RELEASED
}
