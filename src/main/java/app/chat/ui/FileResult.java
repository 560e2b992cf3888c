package app.chat.ui;

import java.io.File;

/**
 * Pairs a gf.h_2 value with a File; neither field can be reassigned.
 */
public final class FileResult {
  public final gf.h_2 result;
  public final File file;

  public FileResult(gf.h_2 result, File file) {
    this.result = result;
    this.file = file;
  }
}
