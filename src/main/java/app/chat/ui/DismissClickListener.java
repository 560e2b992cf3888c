package app.chat.ui;

import android.content.DialogInterface;

import com.zoho.salesiqembed.android.tracking.UTSUtil;

/** Dismisses the dialog, or for other kinds hands the click to {@link UTSUtil}. */
public final class DismissClickListener implements DialogInterface.OnClickListener {

  public final int kind;

  public DismissClickListener(int kind) {
    this.kind = kind;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Kinds 0 and 1 behave the same. Any other kind, including negative ones, goes to UTSUtil.closeDialog
    // with the button index.
    switch (kind) {
      case 0:
        dialog.dismiss();
        return;
      case 1:
        dialog.dismiss();
        return;
      default:
        UTSUtil.closeDialog(dialog, which);
        return;
    }
  }
}
