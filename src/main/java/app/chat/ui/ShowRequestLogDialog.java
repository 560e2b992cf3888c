/*
 * A coroutine body that builds and shows a dialog listing request log entries. A RequestLogHolder
 * collects the activity, dialog, request list, container and RecyclerView. The holder is both the
 * dialog's show listener and the source the RequestLogAdapter reads from. invoke creates a new
 * instance, runs it and returns Unit. The host must be attached to an activity, because
 * getActivity's result is used with no null check.
 */
package app.chat.ui;

import android.app.Application;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import java.util.ArrayList;

import alerts.AlertBuilder;
import appdialog.AppDialog;
import chat.provider.AppKeyStore;
import device.DeviceInfo;
import dialogs.GdprDialogBuilder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import requestlog.RequestLogAdapter;
import requestlog.RequestLogHolder;
import utils.CustomTypefaceSpan;

public final class ShowRequestLogDialog extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ChatFragment host;
  public final ArrayList requests;

  public ShowRequestLogDialog(ChatFragment host, ArrayList requests, Continuation completion) {
    super(2, completion);
    this.host = host;
    this.requests = requests;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new ShowRequestLogDialog(host, requests, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    ShowRequestLogDialog task =
        (ShowRequestLogDialog) create((CoroutineScope) value, (Continuation) completion);
    task.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);

    FragmentActivity activity = host.getActivity();
    // One listener, of kind 2, serves both the positive and the negative button.
    RequestLogClickListener clickListener =
        new RequestLogClickListener(host, requests, 2);
    RequestLogHolder requestLogHolder = new RequestLogHolder();
    // The holder starts with an empty list, so it never holds null before the real requests are
    // assigned further down.
    requestLogHolder.requests = new ArrayList();
    requestLogHolder.activity = activity;

    AlertBuilder builder = GdprDialogBuilder.create(activity);
    Application application = MobilistenInitProvider.a_4;
    // The button labels come from AppKeyStore.application(), while the title and the background
    // drawable come from the activity.
    builder
        .params
        .positiveButtonText =
        AppKeyStore.application().getString(R.string.livechat_requestlog_positive_button);
    builder.params.positiveButtonListener = clickListener;
    builder.setNegativeButton(
        AppKeyStore.application().getString(R.string.livechat_requestlog_negative_button),
        clickListener);
    AppDialog dialog = builder.create();
    requestLogHolder.dialog = dialog;
    // The rounded background is applied only when the dialog has a window; without one, that step
    // is skipped.
    if (dialog.getWindow() != null) {
      dialog.getWindow()
          .setBackgroundDrawable(
              androidx.appcompat.content.res.AppCompatResources.getDrawable(
                  activity,
                  R.drawable.siq_mobilisten_alert_dialog_background_with_rounded_corners));
    }
    // The holder becomes the show listener before show is called, and by then its dialog,
    // requests, container and list are all set.
    dialog.setOnShowListener(requestLogHolder);

    requestLogHolder.requests = requests;
    Typeface typeface = DeviceInfo.getInstance().typeface;
    CustomTypefaceSpan spannableText = new CustomTypefaceSpan(typeface);
    String title = activity.getString(R.string.livechat_requestlog_title);
    SpannableString spannableTitle = new SpannableString(title);
    // The typeface span covers the whole title.
    spannableTitle.setSpan(
        spannableText,
        0,
        spannableTitle.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    dialog.setTitle(spannableTitle);

    RelativeLayout relativeLayout = new RelativeLayout(activity);
    requestLogHolder.container = relativeLayout;

    RecyclerView recyclerView = new RecyclerView(activity, null);
    requestLogHolder.recyclerView = recyclerView;
    // A fixed size tells the RecyclerView that adapter changes do not alter its own dimensions.
    recyclerView.setHasFixedSize(true);
    requestLogHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    // The adapter gets the whole holder and not the list, so it sees the requests through
    // requestLogHolder.requests.
    requestLogHolder.recyclerView.setAdapter(new RequestLogAdapter(requestLogHolder));

    requestLogHolder.container.addView(requestLogHolder.recyclerView);
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    requestLogHolder.recyclerView.setLayoutParams(layoutParams);
    // Padding is 24dp left, right and bottom and 16dp top, each converted to pixels by
    // DeviceInfo.dpToPx.
    requestLogHolder.recyclerView.setPadding(
        DeviceInfo.dpToPx(24.0f),
        DeviceInfo.dpToPx(16.0f),
        DeviceInfo.dpToPx(24.0f),
        DeviceInfo.dpToPx(24.0f));
    // -1 is MATCH_PARENT for both width and height.
    FrameLayout.LayoutParams frameParams =
        new FrameLayout.LayoutParams(-1, -1);
    requestLogHolder.container.setLayoutParams(frameParams);
    // The container becomes the dialog's custom view, and clearing viewSpacingSpecified drops any
    // custom spacing around it.
    dialog.controller.customView = requestLogHolder.container;
    dialog.controller.viewSpacingSpecified = false;
    dialog.show();
    // The layout is set after show, because only then does the window take this size. On a 1080 by
    // 2400 screen, with dpToPx(60) returning 180, the window is 900 wide and 2400 / 1.5 = 1600
    // high.
    dialog
        .getWindow()
        .setLayout(
            DeviceInfo.screenWidth() - DeviceInfo.dpToPx(60.0f),
            (int) (DeviceInfo.screenHeight() / 1.5));
    return Unit.INSTANCE;
  }
}
