package config;

/**
 * A configuration policy, chosen by its mode.
 */
public interface Policy {
    int getMode();
}
