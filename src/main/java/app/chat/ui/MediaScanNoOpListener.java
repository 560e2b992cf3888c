package app.chat.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

/** Ignores the media scanner's completion callback. */
public final class MediaScanNoOpListener implements MediaScannerConnection.OnScanCompletedListener {

  /**
   * Scan completion needs no follow-up, so path and uri go unused.
   */
  @Override
  public final void onScanCompleted(String path, Uri uri) {}
}
