package capture;

/** Whether a screenshot for the chat is being taken (the capture button is up). */
public final class ScreenshotState {
    public static boolean inProgress;

    private ScreenshotState() {
    }
}
