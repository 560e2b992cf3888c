/*
 * A coroutine body that maps a URI to a file already stored on disk. FileUtil first derives the
 * file name from the URI and then looks that name up on disk. invoke returns the File, or null,
 * directly to the caller.
 */
package app.chat.ui;

import android.net.Uri;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import numbers.NumberUtils;
import util.FileUtil;

/** Returns the stored file for the URI's file name, or null when it is missing or empty. */
public final class ReadFileFromUri extends SuspendLambda implements Function2<Object, Object, Object> {

  public final Uri uri;

  public ReadFileFromUri(Uri uri, Continuation completion) {
    super(2, completion);
    this.uri = uri;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new ReadFileFromUri(uri, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((ReadFileFromUri) create((CoroutineScope) value, (Continuation) completion))
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);

    FileUtil fileStorage = FileUtil.INSTANCE;
    // A null file name or a missing file leaves file null here.
    File file = fileStorage.getFileFromDisk(fileStorage.getFileNameFromUri(uri));
    // A null file passes null to NumberUtils.orZero. Only a length above 0 returns the file: a
    // 0-byte file gives null just like a missing one, and a 1024-byte file is returned.
    if (NumberUtils.orZero(file != null ? Long.valueOf(file.length()) : null) > 0) {
      return file;
    }
    return null;
  }
}
