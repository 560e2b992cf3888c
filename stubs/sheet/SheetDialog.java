package sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stands in for Material's bottom-sheet dialog as its outside-touch handling reads it: whether it
 * may be cancelled and whether a touch outside cancels it (read once from the theme), which the
 * real dialog keeps package-private.
 */
public class SheetDialog extends BottomSheetDialog {
    public boolean cancelable = true;
    public boolean closeOnTouchOutside;
    public boolean closeOnTouchOutsideResolved;

    public SheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }
}
