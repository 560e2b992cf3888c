package id;

import config.ExtraConfig;

/**
 * Where a configuration comes from, and what is known of it.
 */
public final class Source {
    public final Info info;

    public Source(Info info) {
        this.info = info;
    }

    public static final class Info {
        public final String name;
        public final ExtraConfig extraConfig;

        public Info(String name, ExtraConfig extraConfig) {
            this.name = name;
            this.extraConfig = extraConfig;
        }
    }
}
