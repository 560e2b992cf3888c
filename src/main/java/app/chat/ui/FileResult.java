package app.chat.ui;

import java.io.File;

/**
 * Pairs a waiting coroutine (the continuation) with a File; neither field can be reassigned.
 */
public final class FileResult {
  public final kotlinx.coroutines.CancellableContinuation<Object> result;
  public final File file;

  public FileResult(kotlinx.coroutines.CancellableContinuation<Object> result, File file) {
    this.result = result;
    this.file = file;
  }
}
