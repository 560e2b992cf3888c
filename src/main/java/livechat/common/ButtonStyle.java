/*
 * Holds a button's type with optional pressed, normal, disabled and selected icons, an enabled
 * flag and a count, all null until assigned.
 */
package livechat.common;

import android.graphics.drawable.Drawable;

public final class ButtonStyle {
    public final int type;

    public Drawable pressedIcon;
    public Drawable normalIcon;
    public Drawable disabledIcon;
    public Drawable selectedIcon;
    public Boolean enabled;
    public Integer count;

    public ButtonStyle(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

}
