/*
 * Appends each part in order through one StringBuilder; a null part adds the text "null".
 */
package textutil;

/** Joins text pieces. */
public final class StringHelper {
    private StringHelper() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
