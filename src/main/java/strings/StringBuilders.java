package strings;

/** Joins text pieces into a builder and returns the text. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
