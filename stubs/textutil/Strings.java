package textutil;

/**
 * Stands in for the shrinker's outlined string-building helper that AesCmacParameters.toString
 * calls; no served package has it under this name.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(final StringBuilder builder, final int value, final String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
