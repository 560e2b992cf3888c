/*
 * Holds three public static int ids named for permission messages; its private constructor
 * prevents instances.
 */
package app.resources;

public final class PermissionStringIds {
    public static int permission_not_available_message = 2131886809;
    public static int permission_not_available_open_settings_option = 2131886810;
    public static int permission_not_available_title = 2131886811;

    private PermissionStringIds() {
    }
}
