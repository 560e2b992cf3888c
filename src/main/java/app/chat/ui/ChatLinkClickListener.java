package app.chat.ui;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import appstate.ApplicationManager;
import kotlin.Unit;

/** Opens the vendor site or the chat, depending on the kind. */
public final class ChatLinkClickListener implements View.OnClickListener {

  public final int kind;

  public ChatLinkClickListener(int kind) {
    this.kind = kind;
  }

  private final void ignoreClick(View view) {}

  @Override
  public final void onClick(final View view) {
    // Kinds 0 and 1 open the same address, kind 2 ignores the click, and any other kind opens the
    // chat.
    switch (kind) {
      case 0:
        LiveChatUtil.openUrl("https://sdk-vendor.example/");
        break;
      case 1:
        LiveChatUtil.openUrl("https://sdk-vendor.example/");
        break;
      case 2:
        break;
      default:
        {
          Object result;
          // Catching Throwable keeps a failing openChat from escaping the click handler; only a
          // failed Result is logged.
          try {
            LiveChatUtil.openChat(
                ApplicationManager.context,
                false,
                true,
                UTSUtil.shouldWaitForWidgetInteractionTrigger(),
                true);
            result = Unit.INSTANCE;
          } catch (Throwable t) {
            result = com.bumptech.glide.c_2.p(t);
          }
          final Throwable e = Ie.h_2.exceptionOrNull(result);
          if (e != null) {
            LiveChatUtil.log(e);
          }
          break;
        }
    }
  }
}
