// Stands in for a UI library's dropdown popup (its library is not identified): where its anchor sits
// on screen and the window's visible frame, which the anchor's layout listener keeps current.
package popup;

import android.graphics.Rect;

public class DropdownPopup {
    public int anchorScreenX;
    public final Rect visibleDisplayFrame = new Rect();
}
