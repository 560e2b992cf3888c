package session;

import android.view.View;

/** A view that fades in over the chat while a session starts; the animation's end shows it fully. */
public class SessionOverlay {
    public View animatedView;
}
