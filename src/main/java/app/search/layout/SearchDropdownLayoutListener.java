/*
 * Reacts to layout changes in a way chosen by mode. Mode 1 records the view's on-screen x position
 * and its visible display frame into a dropdown popup. Modes other than 0 and 1 resize and shift
 * the search field's suggestion dropdown so it spans its anchor view. That sizing accounts for the
 * dropdown background's padding, the search plate's left padding, and an icon column when the
 * search view is iconified by default.
 */
package app.search.layout;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.simpfy.R;

import popup.DropdownPopup;
import androidx.appcompat.widget.ViewUtils;

public final class SearchDropdownLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public SearchDropdownLayoutListener(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(final View view, final int i, final int i2, final int i3, final int i4, final int i5, final int i6, final int i7, final int i8) {
        switch (this.mode) {
            case 0: {
                throw null;
            }
            case 1: {
                final DropdownPopup popup = (DropdownPopup) this.target;
                final int[] array = new int[2];
                // getLocationOnScreen fills the array with x and then y; only x is kept.
                view.getLocationOnScreen(array);
                popup.anchorScreenX = array[0];
                view.getWindowVisibleDisplayFrame(popup.visibleDisplayFrame);
                return;
            }
            default: {
                final SearchView searchView = (SearchView)this.target;
                final View x = searchView.findViewById(((AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).getDropDownAnchor());
                // When the anchor is 1 pixel wide or less, the dropdown's offset and width are
                // left as they are.
                if (x.getWidth() <= 1) {
                    return;
                }
                final Resources resources = searchView.getContext().getResources();
                final int paddingLeft = searchView.findViewById(androidx.appcompat.R.id.search_plate).getPaddingLeft();
                final Rect rect = new Rect();
                final boolean rtl = ViewUtils.isLayoutRtl(searchView);
                int iconOffset;
                // Room for the suggestion icon when the view is iconified by default
                if (searchView.isIconfiedByDefault()) {
                    iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                } else {
                    iconOffset = 0;
                }
                final AutoCompleteTextView p_3 = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                // getPadding writes the dropdown background's padding into rect, and both the
                // offset and the width below use it.
                p_3.getDropDownBackground().getPadding(rect);
                int horizontalOffset;
                // For example, with plate padding 16, background left 8 and icon offset 40, LTR
                // gives 16 - (8 + 40) = -32, while RTL gives -8.
                if (rtl) {
                    horizontalOffset = -rect.left;
                }
                else {
                    horizontalOffset = paddingLeft - (rect.left + iconOffset);
                }
                p_3.setDropDownHorizontalOffset(horizontalOffset);
                // With an anchor 300 wide, padding of 8 on the left and 8 on the right, icon
                // offset 40 and plate padding 16, the width is 300 + 8 + 8 + 40 - 16 = 340.
                p_3.setDropDownWidth(x.getWidth() + rect.left + rect.right + iconOffset - paddingLeft);
            }
        }
    }
}
