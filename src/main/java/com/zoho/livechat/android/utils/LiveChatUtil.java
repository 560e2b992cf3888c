package com.zoho.livechat.android.utils;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import chat.provider.ConversationSync;
import com.zoho.livechat.android.listeners.ChatEventListener;
import com.zoho.livechat.android.models.SalesIQChat;
import device.DeviceConfig;
import sdk.SdkState;

/**
 * Static helpers of the SDK: loose value conversion for values that come from maps and channel
 * arguments, logging, the SDK's background executor and its enabled flags.
 */
public final class LiveChatUtil {
    private static final String TAG = "LiveChat";

    /** Set false when the server reports the SDK as disabled for this app. */
    public static final String KEY_ENABLED = "sdk_enabled";
    /** Set from the server's app settings: whether the knowledge base is on for this app. */
    public static final String KEY_ARTICLES_ENABLED = "articles_enabled";
    /** The host app's own switch for articles (the knowledge-base setVisibility call). */
    public static final String KEY_ARTICLES_VISIBLE = "enablearticles";

    /** The app's screen (portal) name and id, stored when the SDK is initialised. */
    public static final String KEY_SCREEN_NAME = "screen_name";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_AVUID = "avuid";
    public static final String KEY_MULTIPLE_CHATS_DISABLED = "multiple_chats_disabled";
    public static final String KEY_CVUID = "cvuid";

    private static ExecutorService executorService;

    private LiveChatUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** The value as text; null stays null. */
    public static String getString(Object value) {
        return value == null ? null : value.toString();
    }

    /** A number or numeric text as int; anything else gives 0. */
    public static int getInteger(Object value) {
        return (int) getLong(value);
    }

    public static long getLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return (long) getDouble(value);
            }
        }
        return 0L;
    }

    public static double getDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0.0d;
            }
        }
        return 0.0d;
    }

    /** Booleans as they are, "true" text, and non-zero numbers are true. */
    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0.0d;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean(((String) value).trim());
        }
        return false;
    }

    private static synchronized ExecutorService getExecutorService() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    /** Runs the task on the SDK's executor; a refused or failing submission is logged, not thrown. */
    public static void submitTaskToExecutorServiceSafely(Runnable task) {
        try {
            getExecutorService().submit(task);
        } catch (RejectedExecutionException | NullPointerException e) {
            log(e);
        }
    }

    public static String getScreenName() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString(KEY_SCREEN_NAME, null);
    }

    public static String getAppID() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString(KEY_APP_ID, null);
    }

    /** Seconds a visitor waits for an operator (the API's Chat.setWaitingTime); 0 when not set. */
    public static long getChatWaitingTime() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? 0L : preferences.getInt(com.zoho.salesiqembed.ZohoSalesIQ.Chat.KEY_WAITING_TIME, 0);
    }

    /** The server's chat-consent setting (0: no consent asked before a chat starts). */
    public static final String KEY_CHAT_CONSENT_CONFIG = "chat_consent_config";
    /** The visitor accepted the chat consent. */
    public static final String KEY_CHAT_CONSENT_ACCEPTED = "chat_consent_accepted";
    /** A pre-chat form is collecting the visitor's details for the chat being started. */
    public static final String KEY_FORM_CONTEXT_STARTED = "form_context_started";

    private static final java.util.regex.Pattern CARD_NUMBER = java.util.regex.Pattern.compile("\\d(?:[ -]?\\d){11,18}");

    /**
     * The text with every card-like number (12 to 19 digits, spaces or dashes between them) masked
     * but its last four digits.
     */
    public static String getMaskedMessage(String message) {
        if (message == null) {
            return null;
        }
        java.util.regex.Matcher matcher = CARD_NUMBER.matcher(message);
        StringBuffer masked = new StringBuffer();
        while (matcher.find()) {
            String number = matcher.group();
            int digits = number.replaceAll("[^0-9]", "").length();
            StringBuilder replaced = new StringBuilder();
            int seen = 0;
            for (char c : number.toCharArray()) {
                if (Character.isDigit(c)) {
                    seen++;
                    replaced.append(seen <= digits - 4 ? 'X' : c);
                } else {
                    replaced.append(c);
                }
            }
            matcher.appendReplacement(masked, replaced.toString());
        }
        matcher.appendTail(masked);
        return masked.toString();
    }

    public static int getChatConsentConfig() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? 0 : preferences.getInt(KEY_CHAT_CONSENT_CONFIG, 0);
    }

    /** Consent is asked before a chat starts until the visitor accepts it once. */
    public static boolean requireChatGDPRConsent() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return getChatConsentConfig() > 0 && preferences != null && !preferences.getBoolean(KEY_CHAT_CONSENT_ACCEPTED, false);
    }

    public static boolean isFormContextStarted() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences != null && preferences.getBoolean(KEY_FORM_CONTEXT_STARTED, false);
    }

    public static void setFormContextCompleted() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_FORM_CONTEXT_STARTED, false).apply();
        }
    }

    /** The SDK is initialised and the server has not disabled it. */
    /**
     * Reads the brand's form for its current availability again (a triggered chat keeps its form),
     * then runs onComplete on the main thread.
     */
    public static void syncFormConfiguration(boolean isTriggeredChat, kotlin.jvm.functions.Function0<kotlin.Unit> onComplete) {
        forms.FormsRepository.syncConfiguration(com.zoho.livechat.android.provider.MobilistenInitProvider.application, isTriggeredChat, onComplete);
    }

    public static boolean isEnabled() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return !SdkState.isUninitialized() && preferences != null && preferences.getBoolean(KEY_ENABLED, true);
    }

    /** The knowledge base is on for this app on the server, and the host app has not hidden it. */
    public static boolean isArticlesEnabledFromSalesIQ() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return isEnabled() && preferences.getBoolean(KEY_ARTICLES_ENABLED, false)
                && preferences.getBoolean(KEY_ARTICLES_VISIBLE, true);
    }

    /** The stored chat with this chat id, or null. */
    public static SalesIQChat getChat(String chatId) {
        return ConversationSync.INSTANCE.getChat(chatId);
    }

    /** The stored chat with this acknowledgement key, or null. */
    public static SalesIQChat getChatFromConvID(String convId) {
        return ConversationSync.INSTANCE.getChatFromConvID(convId);
    }

    /** The stored chat that has this id as any of its ids, or null. */
    public static SalesIQChat getChatWithAnyId(String id) {
        return ConversationSync.INSTANCE.getChatWithAnyId(id);
    }

    /** The server's setting that keeps ended conversations on the device (on unless it says otherwise). */
    public static final String KEY_CONVERSATIONS_ENABLED = "conversations_enabled";
    /** How the server asks consent to translate a chat: 0 never, 1 informs only, 2 accept or decline. */
    public static final String KEY_TRANSLATE_CONSENT_CONFIG = "google_translate_consent_config";
    public static final String KEY_TRANSLATE_CONSENT_POLICY_URL = "google_translate_consent_policy_url";

    private static volatile String currentChatID;

    /** The chat the chat screen shows now. */
    public static void setCurrentChatID(String chatId) {
        currentChatID = chatId;
    }

    public static String getCurrentChatID() {
        return currentChatID;
    }

    /** The live session's id the server gave the visitor. */
    public static String getSID() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString("sid", null);
    }

    public static boolean isConversationAllowedFromSalesIQ() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null || preferences.getBoolean(KEY_CONVERSATIONS_ENABLED, true);
    }

    public static int getGoogleTranslateConsentConfig() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? 0 : preferences.getInt(KEY_TRANSLATE_CONSENT_CONFIG, 0);
    }

    public static String getGoogleTranslateConsentPolicyUrl() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString(KEY_TRANSLATE_CONSENT_POLICY_URL, null);
    }

    public static boolean isMultipleChatsDisabled() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences != null && preferences.getBoolean(KEY_MULTIPLE_CHATS_DISABLED, false);
    }

    /** A chat that a trigger opened locally and the server has not taken up yet exists. */
    public static boolean isTriggerChatAvailable() {
        return ConversationSync.INSTANCE.getChatFromConvID("trigger_temp_chid") != null;
    }

    public static void deleteTriggerChat() {
        SalesIQChat chat = ConversationSync.INSTANCE.getChatFromConvID("trigger_temp_chid");
        if (chat != null) {
            ConversationSync.INSTANCE.deleteConversation(null, chat.getVisitorid(), chat.getChid(), false, false);
        }
    }

    /** The chat id of the stored chat with this conversation (visitor) id, or null. */
    public static String getChatidfromVisitorID(String visitorId) {
        if (visitorId == null) {
            return null;
        }
        List<SalesIQChat> chats = ConversationSync.INSTANCE.query("VISITORID=?", new String[]{visitorId});
        return chats.isEmpty() ? null : chats.get(0).getChid();
    }

    /** The visitor's id on the server, kept in preferences once the server has given it. */
    public static String getAVUID() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString(KEY_AVUID, null);
    }

    /** The visitor's id as the sender of the visitor's own messages (the server's visitor id). */
    public static String getAnnonID() {
        return getAVUID();
    }

    /** The small icon the app set for the SDK's notifications; 0: the theme's. */
    public static volatile int notificationIcon;

    public static int getNotificationIcon() {
        return notificationIcon;
    }

    /**
     * Hands one SDK event with its data to the app's listener; the callback hears whether the
     * listener took it (a listener that throws is logged and counts as not taken).
     */
    public static void dispatchEvent(String event, com.zoho.livechat.android.listeners.SalesIQListener listener, String data, B9.ActionCallback callback) {
        boolean handled;
        try {
            listener.handleEvent(event, data);
            handled = true;
        } catch (RuntimeException error) {
            log(error);
            handled = false;
        }
        if (callback != null) {
            callback.onComplete(handled);
        }
    }

    /** The visitor's unique id for this app, kept in preferences. */
    public static String getCVUID() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null ? null : preferences.getString(KEY_CVUID, null);
    }

    /** The live socket may be opened: the SDK is on, the visitor is known and there is a network. */
    public static boolean canConnectToWMS() {
        return isEnabled() && getAVUID() != null && DeviceConfig.hasNetwork();
    }

    /** Listeners of the SDK's chat and SDK events, in the order they were added. */
    public static final List<ChatEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /** Tells every listener of a chat event; a listener that throws is logged and skipped. */
    /** A chat event with its error (CHAT_ERROR): listeners hear the event for the chat. */
    public static void triggerChatListener(String event, SalesIQChat chat, Object error) {
        log(event + " " + error);
        triggerChatListener(event, chat);
    }

    public static void triggerChatListener(String event, SalesIQChat chat) {
        for (ChatEventListener listener : eventListeners) {
            try {
                listener.onChatEvent(event, chat);
            } catch (RuntimeException error) {
                log(error);
            }
        }
    }

    /** Tells every listener of an SDK event; a listener that throws is logged and skipped. */
    public static void triggerSalesIQListener(String event, Object first, Object second) {
        for (ChatEventListener listener : eventListeners) {
            try {
                listener.onSdkEvent(event, first, second);
            } catch (RuntimeException error) {
                log(error);
            }
        }
    }

    /** Closes the soft keyboard that the view's window shows. */
    public static void hideKeyboard(android.view.View view) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Gives the view the theme's touch feedback (selectableItemBackground) as its foreground. */
    public static void applySelectableItemBackground(android.view.View view) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setForeground(androidx.core.content.ContextCompat.getDrawable(view.getContext(), value.resourceId));
        }
    }

    /** A drawable resource tinted with one colour. */
    public static android.graphics.drawable.Drawable changeDrawableColor(android.content.Context context, int resId, int color) {
        return theme.ColorUtils.getTintedDrawable(context, resId, color);
    }

    /** Whether chats are on for this app (set from the server's app settings); on until it says otherwise. */
    public static final String KEY_CHAT_ENABLED = "chat_enabled";

    /** A visitor the SDK named itself (no name, or "Visitor" with a number) rather than one who gave a name. */
    public static boolean isAnnonVisitorbyName(String name) {
        return name == null || name.trim().isEmpty() || name.trim().matches("(?i)visitor\\s*\\d*");
    }

    public static boolean isChatEnabled() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return isEnabled() && preferences.getBoolean(KEY_CHAT_ENABLED, true);
    }

    /** Opens a link (web, mail, phone...) in the app that handles it; a link no app takes is only logged. */
    public static void handleUri(android.content.Context context, String url) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url.trim()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            log(e);
        }
    }

    /**
     * Text the server sent HTML-escaped, with its named and numeric character references turned
     * back into characters (a reference to no valid character stays as written); null stays null.
     */
    public static String unescapeHtml(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);").matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String entity = matcher.group(1);
            String character;
            if (entity.startsWith("#")) {
                boolean hex = entity.startsWith("#x") || entity.startsWith("#X");
                try {
                    character = new String(Character.toChars(Integer.parseInt(entity.substring(hex ? 2 : 1), hex ? 16 : 10)));
                } catch (IllegalArgumentException e) {
                    character = matcher.group();
                }
            } else {
                switch (entity) {
                    case "amp": character = "&"; break;
                    case "lt": character = "<"; break;
                    case "gt": character = ">"; break;
                    case "quot": character = "\""; break;
                    case "apos": character = "'"; break;
                    default: character = "\u00A0"; break;
                }
            }
            matcher.appendReplacement(result, java.util.regex.Matcher.quoteReplacement(character));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /** Puts a message's text on the clipboard. */
    public static void copyText(String text) {
        android.content.Context context = com.zoho.livechat.android.provider.MobilistenInitProvider.application;
        if (context != null) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("message", text));
        }
    }

    /**
     * Opens the chat screen (in a new task when asked). Unless a new chat is asked for, the triggered
     * chat that already waits for its trigger opens again; otherwise a new triggered chat opens
     * (TriggeredChatUtil.attachTriggerExtras, which itself waits for the trigger while tracking is on).
     */
    public static void openChat(android.content.Context context, boolean startNewChat, boolean newTask, boolean waitForTrigger, boolean isWidgetInteraction) {
        android.content.Intent intent = new android.content.Intent(context, com.zoho.livechat.android.ui.activities.ChatActivity.class);
        if (newTask) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String waitingKey = waitingchats.WaitingChatStore.getTriggerAcknowledgementKey();
        if (!startNewChat && waitForTrigger && waitingKey != null) {
            intent.putExtra("acknowledgement_key", waitingKey);
            intent.putExtra("chid", waitingKey);
            intent.putExtra("is_triggered_chat", true);
            intent.putExtra("is_widget_interaction", isWidgetInteraction);
            intent.putExtra("initiate_trigger_api", false);
        } else {
            app.triggers.TriggeredChatUtil.attachTriggerExtras(intent, isWidgetInteraction, null);
        }
        context.startActivity(intent);
    }

    /** Opens a web link in the app that handles it (the browser); a link no app takes is only logged. */
    public static void openUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        android.content.Context context = com.zoho.livechat.android.provider.MobilistenInitProvider.application;
        if (context != null) {
            handleUri(context, url.startsWith("http") ? url : "https://" + url.trim());
        }
    }

    /** The reply shown for a rating given in the feedback card: 1 sad, 2 neutral, 3 happy. */
    public static String getRatingResponse(android.content.Context context, int rating) {
        switch (rating) {
            case 1:
                return context.getString(com.simpfy.R.string.livechat_feedback_rating_sad);
            case 2:
                return context.getString(com.simpfy.R.string.livechat_feedback_rating_neutral);
            default:
                return context.getString(com.simpfy.R.string.livechat_feedback_rating_happy);
        }
    }

    /** The reply to a visitor who wrote feedback. */
    public static String getFeedbackResponse(SalesIQChat chat, android.content.Context context) {
        return context.getString(com.simpfy.R.string.livechat_feedback_response);
    }

    /** The thanks shown when a chat ended without feedback; it invites the visitor to give some. */
    public static String getThankingResponse(SalesIQChat chat, android.content.Context context) {
        return context.getString(com.simpfy.R.string.livechat_feedback_thanking);
    }

    /** A dialog's cancel: the keyboard its field opened goes, then the dialog. */
    public static void dismissDialog(android.widget.EditText field, android.app.Dialog dialog, android.view.View view) {
        hideKeyboard(field != null ? field : view);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The name the visitor gave, or null. */
    public static String getVisitorName() {
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences != null ? preferences.getString("visitor_name", null) : null;
    }

    /** Bot senders carry ids that start with "$"; the visitor and operators do not. */
    public static boolean isBotSender(String senderId) {
        return senderId != null && senderId.startsWith("$");
    }

    /** Whether the activity is still shown (not finishing nor destroyed). */
    public static boolean isActivityLive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The feedback dialog of an ended chat (the feedback card's button). */
    public static void showFeedbackDialog(android.content.Context context, SalesIQChat chat) {
        showFeedbackDialog(context, chat, 0);
    }

    /** The feedback dialog, with the rating the visitor already gave the chat (0 for none) picked. */
    public static void showFeedbackDialog(android.content.Context context, SalesIQChat chat, int rating) {
        if (context == null || chat == null) {
            return;
        }
        chatui.ChatActionListener dialog = new chatui.ChatActionListener(context, chat);
        dialog.submittedRating = rating;
        dialog.selectRating(rating);
        dialog.show();
    }
}
