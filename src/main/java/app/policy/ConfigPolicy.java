/*
 * Abstract base for Policy types, sharing one static ModePolicy built with argument 1.
 */
package app.policy;

import config.Policy;
import policies.ModePolicy;

public abstract class ConfigPolicy implements Policy {
    public static final ModePolicy defaultPolicy = new ModePolicy(1);
}
