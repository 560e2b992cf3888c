package config;

import java.util.Map;

/**
 * Extra settings a source is configured with, by name.
 */
public final class ExtraConfig {
    public final Map<String, Object> values;

    public ExtraConfig(Map<String, Object> values) {
        this.values = values;
    }
}
