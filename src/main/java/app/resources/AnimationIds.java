/*
 * Holds two public static int ids; the private constructor prevents instances.
 */
package app.resources;

public final class AnimationIds {
    public static int onesignal_fade_in = 2130772016;
    public static int onesignal_fade_out = 2130772017;

    private AnimationIds() {
    }
}
