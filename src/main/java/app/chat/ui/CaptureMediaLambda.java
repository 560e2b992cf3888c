/*
 * Prepares and launches camera capture for the chat screen inside a coroutine, then reacts to
 * failures. ChatConfig switches image and video capture on separately. Each enabled kind gets a
 * fresh timestamped file, a URI from ChatFragment.createFileUri stored in AppSession, and an
 * intent that writes to that URI, and the final intent goes to chatFragment.attachmentLauncher. A
 * SecurityException while the camera permission is missing leads to a permission dialog or a
 * permission request, and any other failure shows a toast.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;
import app.config.ChatConfig;
import device.TimeUtils;
import helpers.AppHelper;
import session.AppSession;
import util.DialogHelper;
import util.FileUtil;

import com.simpfy.R;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CaptureMediaLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;

    public final ChatFragment chatFragment;

    public CaptureMediaLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CaptureMediaLambda c = new CaptureMediaLambda(this.chatFragment, continuation);
        c.scope = value;
        return c;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a new instance through create, so the scope lands in that instance's
        // field; the body's result is dropped and Unit is returned.
        CaptureMediaLambda lambda = (CaptureMediaLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        Unit unit = Unit.INSTANCE;
        ChatFragment chatFragment = this.chatFragment;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        try {
            ChatConfig chatConfig = ChatConfig.INSTANCE;
            boolean imageCaptureEnabled = chatConfig.isImageCaptureEnabled();
            boolean videoCaptureEnabled = chatConfig.isVideoCaptureEnabled();
            // With both flags off, nothing is built or launched and the AppSession URIs keep their
            // old values.
            if (imageCaptureEnabled || videoCaptureEnabled) {
                Intent intent = null;
                if (imageCaptureEnabled) {
                    FileUtil fileUtil = FileUtil.INSTANCE;
                    StringBuilder sb = new StringBuilder("photo_");
                    sb.append(TimeUtils.currentTime());
                    sb.append(".jpg");
                    File tempFile = fileUtil.getFileFromDisk(sb.toString());
                    // A file with the same name is deleted and recreated so the capture writes
                    // into an empty file; an IOException from createNewFile is caught below.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    tempFile.createNewFile();
                    // The URI is kept in the shared AppSession field so code outside this block
                    // can reach the output file; a disabled kind sets its field to null, so no URI
                    // from an earlier run remains.
                    AppSession.photoUri = ChatFragment.createFileUri(chatFragment, tempFile);
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the camera app read the
                    // URI passed in the output extra.
                    intent2.setFlags(1);
                    intent2.putExtra("output", AppSession.photoUri);
                    intent = intent2;
                } else {
                    AppSession.photoUri = null;
                }
                Intent intent3 = null;
                if (videoCaptureEnabled) {
                    FileUtil fileUtil2 = FileUtil.INSTANCE;
                    StringBuilder sb2 = new StringBuilder("video_");
                    sb2.append(TimeUtils.currentTime());
                    sb2.append(".mp4");
                    File tempFile2 = fileUtil2.getFileFromDisk(sb2.toString());
                    if (tempFile2.exists()) {
                        tempFile2.delete();
                    }
                    tempFile2.createNewFile();
                    AppSession.videoUri = ChatFragment.createFileUri(chatFragment, tempFile2);
                    Intent intent4 = new Intent("android.media.action.VIDEO_CAPTURE");
                    intent4.setFlags(1);
                    intent4.putExtra("output", AppSession.videoUri);
                    intent3 = intent4;
                } else {
                    AppSession.videoUri = null;
                }
                // If both kinds are enabled, a chooser titled Capture is built over the image
                // intent, with the video intent added as an extra initial choice. Image only keeps
                // the image intent, and video only uses the video intent.
                if (imageCaptureEnabled && videoCaptureEnabled) {
                    Intent createChooser = Intent.createChooser(intent, "Capture");
                    createChooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) new Intent[]{intent3});
                    intent = createChooser;
                } else if (!imageCaptureEnabled) {
                    intent = videoCaptureEnabled ? intent3 : null;
                }
                if (intent != null) {
                    chatFragment.attachmentLauncher.launch(intent);
                }
            }
            outcome = unit;
        } catch (Throwable th) {
            outcome = com.bumptech.glide.c_2.p(th);
        }
        // Only a Result.Failure outcome carries an exception; the normal Unit outcome skips all
        // error handling.
        Throwable th2 = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
        if (th2 != null) {
            // This is handled only when an activity is attached and CAMERA is not granted
            // (checkSelfPermission returns nonzero). If the permission is already granted, nothing
            // more happens, not even the toast.
            if (th2 instanceof SecurityException) {
                if (chatFragment.getActivity() != null
                        && ContextCompat.checkSelfPermission(chatFragment.requireActivity(), "android.permission.CAMERA") != 0
                        && chatFragment.getActivity() != null) {
                    boolean contains;
                    try {
                        // If this lookup throws, the error is logged and the permission counts as
                        // not denied, so it is requested instead.
                        contains = DialogHelper.deniedPermissions.contains("android.permission.CAMERA");
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                        contains = false;
                    }
                    // A CAMERA permission denied before gets a dialog, passed 301 and the camera
                    // permission text, whose dismissal goes to DismissListener; otherwise
                    // dispatcherA requests the permission.
                    if (contains) {
                        androidx.fragment.app.FragmentActivity activity = chatFragment.getActivity();
                        Context context = chatFragment.getActivity();
                        DialogHelper.showPermissionDialog(activity, 301, context != null ? context.getString(R.string.livechat_permission_camera) : null).setOnDismissListener(new DismissListener(this.chatFragment, 1));
                    } else {
                        this.chatFragment.dispatcherA.launch("android.permission.CAMERA");
                    }
                }
            } else {
                // Any failure other than SecurityException shows the camera-not-open toast.
                AppHelper.showToast(R.string.livechat_messages_camera_notopen);
            }
        }
        return unit;
    }
}
