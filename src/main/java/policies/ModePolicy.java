/*
 * Holds one mode, fixed when the policy is built, and reports it as the Policy's mode.
 */
package policies;

import config.Policy;

/**
 * The policy of one mode.
 */
public final class ModePolicy implements Policy {
    private final int mode;

    public ModePolicy(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }
}
