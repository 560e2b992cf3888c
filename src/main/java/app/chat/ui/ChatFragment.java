package app.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.actions.BroadcastActionReceiver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

import chat.messages.info.ChatAdapter;
import chat.provider.ConversationSync;
import chatview.ChatViewHolder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The chat screen. Opened with the chat's id ("chid", or "conversation_id"), it finds the chat in
 * the conversations table, follows its messages through ChatViewModel, restores the draft the
 * visitor left and runs the chat's end-chat, queue and waiting timers. The composer sends text
 * as a message of the chat.
 */
public class ChatFragment extends Fragment implements listener.ChatInputListener {
    public SalesIQChat chat;
    public String chatId;
    public String conversationId;
    public ChatViewHolder chatViewHolder;
    public ChatAdapter chatAdapter;
    public Dialog activeDialog;
    public View bannerView;
    public View pendingContent;
    public Timer timer;
    public Job triggeredChatJob;
    public boolean shouldScrollToBottom = true;
    /** Whether the chat's connection is up (false once it dropped). */
    public boolean isConnected = true;
    /** The attachment options sheet, while it is shown. */
    public com.google.android.material.bottomsheet.BottomSheetDialog attachmentDialog;
    /** Picks a photo from the gallery; the file picker (GET_CONTENT) and the camera go through permissionLauncher. */
    public androidx.activity.result.ActivityResultLauncher<picker.PickMediaRequest> cameraLauncher2;
    public androidx.activity.result.ActivityResultLauncher<Intent> permissionLauncher;
    /** The camera app's photo or video (ChatCallbackDispatcher kind 4). */
    public androidx.activity.result.ActivityResultLauncher<Intent> attachmentLauncher;
    /** The files picked for a file-upload widget (kind 2). */
    public androidx.activity.result.ActivityResultLauncher<Intent> filePickerLauncher;
    /** The camera permission request (kind 0) and the microphone's (kind 1). */
    public androidx.activity.result.ActivityResultLauncher<String> dispatcherA;
    public androidx.activity.result.ActivityResultLauncher<String> microphonePermissionLauncher;
    /** The newest message of the list. */
    public Message lastMessage;
    /** The share of the screen the reply/edit bar takes while it animates (0 when it is closed). */
    public float chatHeightPercent;
    private boolean pendingChatStarted;
    /** Whether the typing indicator is up (shown for 4.3 s after the operator starts typing). */
    public boolean hasPendingReply;
    /** The typing indicator's entry and exit animations, loaded when first shown. */
    public final kotlin.Lazy<android.view.animation.Animation> channelLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) new ChatViewLambda(6, this));
    public final kotlin.Lazy<android.view.animation.Animation> chatSubtitleState = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) new ChatViewLambda(5, this));
    private ChatViewModel chatViewModel;
    public LinearLayoutManager layoutManager;
    /** The reply quotes the visitor jumped from (newest last); the scroll button walks back through them. */
    public final kotlin.Lazy<LazyMessageList> draftState = kotlin.LazyKt.lazy(LazyMessageList::new);
    /** Set once older messages are asked for; a new message list clears it. */
    public boolean isBusy;
    /** The newest messages should stay in view when rows come in at position 0 (the bottom). */
    public boolean hasPendingRefresh;
    /** A form the chat asks in is on screen; the list's next scroll to the bottom ends it. */
    public boolean isFormShown;
    /** Whether the newest row (position 0, where the chat's consent stands) was in view at the last scroll. */
    public boolean consentShown;
    /** An image row's picture opened in the viewer: the viewer is over the chat, started from that view. */
    public boolean isAttached;
    public View attachmentImage;
    /** A position the list is taken to; the jump indicator shows until it is in view. */
    private Integer scrollPosition;
    private final kotlin.Lazy<View> jumpIndicator = kotlin.LazyKt.lazy(() -> chatViewHolder.rootView.findViewById(R.id.siq_chat_jump_indicator));
    private CountDownTimer chatTimer;
    private CountDownTimer queueTimer;
    private CountDownTimer waitingTimer;
    private final BroadcastReceiver receiver = new BroadcastActionReceiver(this, 2);

    public ChatViewModel getChatViewModel() {
        return chatViewModel;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            chatId = arguments.getString("chid");
            conversationId = arguments.getString("conversation_id");
        }
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        setHasOptionsMenu(true);
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult forResult =
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult();
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission permission =
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission();
        permissionLauncher = registerForActivityResult(forResult, (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(3, this));
        cameraLauncher2 = registerForActivityResult(new picker.PickMedia(), (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(5, this));
        attachmentLauncher = registerForActivityResult(forResult, (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(4, this));
        filePickerLauncher = registerForActivityResult(forResult, (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(2, this));
        dispatcherA = registerForActivityResult(permission, (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(0, this));
        microphonePermissionLauncher = registerForActivityResult(permission, (androidx.activity.result.ActivityResultCallback) new ChatCallbackDispatcher(1, this));
    }

    /** Media the composer's controller picked go the photo picker's way (ChatCallbackDispatcher, then handleUriAttachment). */
    public void onAttachmentPicked(android.net.Uri uri) {
        new ChatCallbackDispatcher(5, this).onActivityResult(uri);
    }

    /** Camera option of the attachment sheet: the camera app takes a photo or a video for the chat (CaptureMediaLambda). */
    public void startMessageSync() {
        launch(new CaptureMediaLambda(this, null));
    }

    /** A shareable (content) uri for a file of the SDK's files or cache folder. */
    public static android.net.Uri createFileUri(ChatFragment fragment, java.io.File file) {
        Context context = fragment.requireContext();
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".siq.fileprovider", file);
    }

    /**
     * A picked file or photo: one over the size limit gets the size-limit dialog; else it is copied
     * to the cache and previewed, and sent from the preview (showImagePreview). Runs on the caller's
     * dispatcher; the dialog and the preview run on main.
     */
    public static Object handleUriAttachment(ChatFragment fragment, android.net.Uri uri, Continuation continuation) {
        HandleUriAttachmentContinuation state;
        if (continuation instanceof HandleUriAttachmentContinuation && (((HandleUriAttachmentContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (HandleUriAttachmentContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new HandleUriAttachmentContinuation(fragment, (ContinuationImpl) continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                if (uri == null) {
                    return Unit.INSTANCE;
                }
                long size = AttachmentFlowKt.getFileSize(fragment, uri);
                state.label = 1;
                Object done;
                if (size > FILE_SIZE_LIMIT) {
                    done = BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), new SetLoadingLambda(fragment, null), state);
                } else {
                    String mimeType = fragment.requireContext().getContentResolver().getType(uri);
                    java.io.InputStream stream = AttachmentFlowKt.openUriStream(fragment, uri);
                    String fileName = util.FileUtil.getFileNameFromUri(uri);
                    if (stream == null) {
                        helpers.AppHelper.showToast(R.string.mobilisten_file_uri_error);
                        return Unit.INSTANCE;
                    }
                    done = BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(),
                            (scope, inner) -> ImagePreviewCoroutineKt.showImagePreview(scope, fragment, mimeType, stream, fileName, size, inner), state);
                }
                if (done == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** Files larger than this (10 MB) are not sent. */
    static final long FILE_SIZE_LIMIT = 10485760L;

    /** The camera app is done: what it took is sent (resolveAttachmentFile). */
    public static void sendFileAttachment(ChatFragment fragment) {
        fragment.launch((scope, continuation) -> fragment.resolveAttachmentFile(null, continuation));
    }

    /** Finds the camera app's photo or video and sends it; answers the file sent, or null. */
    public Object resolveAttachmentFile(Object unused, Continuation continuation) {
        ResolveAttachmentFileContinuation state;
        if (continuation instanceof ResolveAttachmentFileContinuation && (((ResolveAttachmentFileContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ResolveAttachmentFileContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ResolveAttachmentFileContinuation(this, (ContinuationImpl) continuation);
        }
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.label = 1;
                return AttachmentFlowKt.sendCapturedMedia(this, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return state.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * The file is too big to send. For a file-upload widget (reselect) the dialog's button picks
     * files again (listener); otherwise it picks another file (DialogClickHandler 5) or closes.
     */
    public void showFileSizeLimitDialog(boolean reselect, android.content.DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(R.string.mobilisten_file_size_limit_error);
        if (reselect) {
            builder.setPositiveButton(R.string.mobilisten_file_upload_dialog_error_select_text, listener)
                    .setNegativeButton(R.string.mobilisten_email_confirmation_dialog_cancel_text, null);
        } else {
            builder.setPositiveButton(R.string.mobilisten_file_upload_dialog_error_select_text, new DialogClickHandler(5, this))
                    .setNegativeButton(R.string.mobilisten_common_okay, null);
        }
        activeDialog = builder.show();
    }

    /** A file-upload widget asks for files: the picker allows several when the widget takes more than one. */
    public void openFilePicker(Message message) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Integer maximum = message.getMeta() != null && message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getMaximumLimit() : null;
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maximum == null || maximum > 1);
        filePickerLauncher.launch(intent);
    }

    /**
     * Joining a proactive chat: with the chat consent still to give, its dialog asks first
     * (DialogClickHandler2 takes the answer); else the chat is joined at once.
     */
    public void checkChatConsent(SalesIQChat chat, int consentConfig) {
        if (chat == null) {
            return;
        }
        if (consentConfig > 0 && LiveChatUtil.requireChatGDPRConsent()) {
            activeDialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setMessage(R.string.livechat_gdpr_chatconsent_message)
                    .setPositiveButton(R.string.livechat_gdpr_chatconsent_accept, new DialogClickHandler2(this, chat))
                    .setNegativeButton(R.string.livechat_gdpr_chatconsent_decline, new DialogClickHandler2(chat, this))
                    .show();
        } else {
            triggerProactiveQuestion(chat);
        }
    }

    /** The visitor joins the proactive chat's conversation on the server. */
    public static void triggerProactiveQuestion(SalesIQChat chat) {
        if (chat == null || chat.getConvID() == null || sdk.SdkState.application == null) {
            return;
        }
        app.chat.conversation.ChatSource source;
        synchronized (app.chat.conversation.ChatSource.Companion.getLock()) {
            if (app.chat.conversation.ChatSource.Companion.getInstance() == null) {
                app.chat.conversation.ChatSource.Companion.setInstance(new app.chat.conversation.ChatSource(sdk.SdkState.application));
            }
            source = app.chat.conversation.ChatSource.Companion.getInstance();
        }
        String conversationId = chat.getConvID();
        BuildersKt.launch(dispatchers.AppDispatchers.io, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> source.joinConversation(conversationId, (Continuation) continuation));
    }

    /** Whether the soft keyboard is up. */
    public boolean isKeyboardShown() {
        View view = getView();
        androidx.core.view.WindowInsetsCompat insets = view == null ? null : androidx.core.view.ViewCompat.getRootWindowInsets(view);
        return insets != null && insets.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime());
    }

    public View getRootView() {
        return chatViewHolder != null ? chatViewHolder.rootView : getView();
    }

    /** The reply/edit bar leaves: it hides and no longer takes any of the screen. */
    public void setChatHeightPercent(float percent) {
        chatHeightPercent = percent;
        if (chatViewHolder != null && chatViewHolder.editBar != null && percent == 0f) {
            chatViewHolder.editBar.setVisibility(View.GONE);
        }
    }

    /** The composer's badge follows the reply/edit state: the edited message's bubble is shown only while editing. */
    public void updateAdvertiseBadge() {
        if (chatViewHolder != null && chatViewHolder.bubbleView instanceof TextView) {
            Message editing = chatViewModel.getCurrentEditMessage().getValue();
            ((TextView) chatViewHolder.bubbleView).setText(editing != null ? editing.getContent() : null);
        }
    }

    /** A card's image was tapped: it opens full screen. */
    public void handleMessageClick(Message message) {
        openBotCardImage(message);
    }

    public void onActionClick(Message message) {
        openBotCardImage(message);
    }

    public void openBotCardImage(Message message) {
        String url = views.ViewUtils.getImageUrl(message);
        if (url != null && getContext() != null) {
            Intent intent = new Intent().setClassName(getContext(), "com.zoho.livechat.android.ViewBotCardImageActivity");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /** A card's images (a carousel) open in the image viewer at the tapped one. */
    public void openImage(Message message, int position) {
        openCardElementImage(message, position);
    }

    /** An image widget's image opens full screen. */
    public void openMedia(Message message) {
        openBotCardImage(message);
    }

    /** A carousel card's element image (by its place in the card) opens full screen. */
    public void openCardElementImage(Message message, int index) {
        Message.Meta.DisplayCard card = message.getMeta() != null ? message.getMeta().getDisplayCard() : null;
        List<Message.Meta.Element> elements = card != null ? card.getElements() : null;
        if (elements != null && index >= 0 && index < elements.size() && elements.get(index).getImage() != null && getContext() != null) {
            Intent intent = new Intent().setClassName(getContext(), "com.zoho.livechat.android.ViewBotCardImageActivity");
            intent.putExtra("url", elements.get(index).getImage());
            startActivity(intent);
        }
    }

    /** The request log the operator asked for (the request-log card's button) is shown for the visitor to send. */
    public void SyncPendingQueue(List<String> requests) {
        launch(new ShowRequestLogDialog(this, new java.util.ArrayList<>(requests), null));
    }

    /** The request log the visitor agreed to send goes to the server with this chat's id. */
    public void sendRequestLog(List<String> requests) {
        if (chat == null || requests.isEmpty()) {
            return;
        }
        getChatViewModel().logDebugInfo(new app.models.DebugInfo(android.text.TextUtils.join("\n", requests), chat.getChid()));
    }

    /** A downloaded file opens in the app that handles its type. */
    public void openFile(java.io.File file) {
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(createFileUri(this, file), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.siq_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatViewHolder = new ChatViewHolder(view);
        chatViewHolder.sendButton.setOnClickListener(v -> onSendClicked());
        launch(new MessagesCollector(this));
        launch(new SyncDataCollector(this));
        launch((scope, continuation) -> kotlinx.coroutines.flow.FlowKt.collectLatest(chatViewModel.getMessageDataTransferProgressStateFlow(), new MessageProgressHandler(this), continuation));
        launch((scope, continuation) -> setupChatView(this, view, savedInstanceState, continuation));
        chatViewHolder.msgEditText.setOnFocusChangeListener(FocusChangeListenerKt.FocusChangeListener(this));
        chatViewHolder.retryLayout.setOnClickListener(new ChatClickHandler(0, this));
        chatViewHolder.scrollButton.setOnClickListener(new ChatClickHandler(2, this));
        View attach = view.findViewById(R.id.siq_chat_attach);
        attach.setOnClickListener(new ChatClickHandler(1, this));
        getAttachmentHelper().setAttachButton(attach);
        launch((scope, continuation) -> chatViewModel.getUiEvents().collect((event, next) -> onUiEvent(event), continuation));
    }

    /** An error the view model met for this chat: a conversation the server no longer has ends the chat. */
    Object onUiEvent(Object event) {
        if (event instanceof events.ChatErrorEvent) {
            launch(new ConversationEndedHandler(((events.ChatErrorEvent) event).getCode(), this));
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new IntentFilter("receivelivechat"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    @Override
    public void onDestroyView() {
        // Leaving an ended chat: without conversations kept on the device, its stored conversation goes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteClosedChatTask(this, null));
        cancelTimers();
        if (chat != null) {
            device.DeviceInfo.setChatOpen(chat.getChid(), false);
            // A chat opened before the server gave it a chat id is marked open under its acknowledgement key.
            device.DeviceInfo.setChatOpen(chat.getConvID(), false);
        }
        super.onDestroyView();
    }

    /** Runs a suspend block in the view's lifecycle scope. */
    Job launch(kotlin.jvm.functions.Function2<? super kotlinx.coroutines.CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /**
     * Opens the chat: startChat (screen, chat, timers, draft), then the chat's messages that still
     * wait to go out are sent. The conversation id the chat had before is kept in the
     * continuation.
     */
    public static Object runChatFlow(ChatFragment fragment, Continuation continuation) {
        ChatStateContinuation state;
        if (continuation instanceof ChatStateContinuation && (((ChatStateContinuation) continuation).labelState & Integer.MIN_VALUE) != 0) {
            state = (ChatStateContinuation) continuation;
            state.labelState -= Integer.MIN_VALUE;
        } else {
            state = new ChatStateContinuation(fragment, (ContinuationImpl) continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.labelState) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.chatFragment = fragment;
                state.convId = fragment.conversationId;
                state.labelState = 1;
                if (ChatStartLambdaKt.startChat(fragment, state) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(state.result);
                fragment = state.chatFragment;
                break;
            case 2:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (fragment.chat == null) {
            return Unit.INSTANCE;
        }
        if (state.convId == null) {
            fragment.conversationId = fragment.chat.getConvID();
        }
        state.labelState = 2;
        if (ChatIdLambdaKt.syncCurrentChatMessages(fragment, state) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * The suspending part of setting the screen up for the view onViewCreated made: the chat is
     * found, its messages followed and opened (initChat).
     */
    public static Object setupChatView(ChatFragment fragment, View view, Bundle savedInstanceState, Continuation continuation) {
        ChatFlowContinuation state;
        if (continuation instanceof ChatFlowContinuation && (((ChatFlowContinuation) continuation).labelState & Integer.MIN_VALUE) != 0) {
            state = (ChatFlowContinuation) continuation;
            state.labelState -= Integer.MIN_VALUE;
        } else {
            state = new ChatFlowContinuation(fragment, (ContinuationImpl) continuation);
        }
        switch (state.labelState) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.chatFragment = fragment;
                state.labelState = 1;
                return ChatInitCoroutineKt.initChat(fragment, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** Opens the chat with this conversation id (or acknowledgement key) on this screen (initChat). */
    public Object restoreChat(String convId, Continuation continuation) {
        ChatLoadContinuation state;
        if (continuation instanceof ChatLoadContinuation && (((ChatLoadContinuation) continuation).labelState & Integer.MIN_VALUE) != 0) {
            state = (ChatLoadContinuation) continuation;
            state.labelState -= Integer.MIN_VALUE;
        } else {
            state = new ChatLoadContinuation(this, (ContinuationImpl) continuation);
        }
        switch (state.labelState) {
            case 0:
                ResultKt.throwOnFailure(state.value);
                state.convId = convId;
                conversationId = convId;
                state.labelState = 1;
                return ChatInitCoroutineKt.initChat(this, state);
            case 1:
                ResultKt.throwOnFailure(state.value);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** The chat's question is left as a missed chat's message (ChatStartupActions' checkAndLeaveChat). */
    public Object checkAndLeaveChat(String chid, Continuation continuation) {
        ChatRefreshContinuation state;
        if (continuation instanceof ChatRefreshContinuation && (((ChatRefreshContinuation) continuation).labelState & Integer.MIN_VALUE) != 0) {
            state = (ChatRefreshContinuation) continuation;
            state.labelState -= Integer.MIN_VALUE;
        } else {
            state = new ChatRefreshContinuation(this, (ContinuationImpl) continuation);
        }
        switch (state.labelState) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.chatFragment = this;
                state.labelState = 1;
                return ChatStartupActionsKt.checkAndLeaveChat(this, chid, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** A chat that is not on the server (yet, or again) starts with the message as its question (startWithQuestion). */
    public static Object sendReopenedMessage(ChatFragment fragment, SalesIQChat chat, Message message, Continuation continuation) {
        MessageContinuation state;
        if (continuation instanceof MessageContinuation && (((MessageContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (MessageContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new MessageContinuation(continuation);
        }
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.fragment = fragment;
                state.chat = chat;
                state.message = message;
                state.label = 1;
                return ChatStartupActionsKt.startWithQuestion(fragment, chat, message, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** A message is sent again: its status goes back to Sending and the chat flow sends it (MessageSendCoroutine). */
    public static Object resetSendState(ChatFragment host, Message message, Continuation continuation) {
        ResetSendStateContinuation state;
        if (continuation instanceof ResetSendStateContinuation && (((ResetSendStateContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ResetSendStateContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ResetSendStateContinuation(host, (ContinuationImpl) continuation);
        }
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.fragment = host;
                state.label = 1;
                return MessageSendCoroutineKt.MessageSendCoroutine(host, message, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * A message still waiting to go (stored as Sending while its chat was not on the server) is sent in its
     * conversation (MessagesRepository.syncMessage); its result comes back. As in sendTextMessage, replyTo is not read.
     */
    public Object sendPendingMessage(Message message, Boolean isNew, Object replyTo, Continuation continuation) {
        SendPendingMessageContinuation state;
        if (continuation instanceof SendPendingMessageContinuation && (((SendPendingMessageContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (SendPendingMessageContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new SendPendingMessageContinuation(this, (ContinuationImpl) continuation);
        }
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.label = 1;
                return chatViewModel.getMessagesRepository().syncMessage(message, Boolean.TRUE.equals(isNew), state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return state.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** A chat the host app started or a trigger opened starts its conversation, once (ChatStartupActions' startPendingChat). */
    public static Object handleTriggerAction(ChatFragment host, Continuation continuation) {
        HandleTriggerActionContinuation state;
        if (continuation instanceof HandleTriggerActionContinuation && (((HandleTriggerActionContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (HandleTriggerActionContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new HandleTriggerActionContinuation(host, (ContinuationImpl) continuation);
        }
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                state.fragment = host;
                state.label = 1;
                return ChatStartupActionsKt.startPendingChat(host, state);
            case 1:
                ResultKt.throwOnFailure(state.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /** Once the keyboard shows, the list goes to its newest message (ChatCallbackDispatcher's insets listener, which then removes itself). */
    public void setupInsetsListener() {
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(getRootView(), new ChatCallbackDispatcher(6, this));
    }

    /** The messages of the chat still marked Sending go out again. */
    public void syncMessages(String chid) {
        List<Message> messages = chatViewModel.getMessagesStateFlow().getValue();
        for (Message message : messages) {
            if (chid != null && chid.equals(message.getChatId()) && message.getStatus() == Message.Status.Sending) {
                chatViewModel.syncMessage(message, false);
            }
        }
    }

    /** Called with every message list of the chat that the view model gives. */
    public static void updateInputFromMessages(ChatFragment fragment, List<Message> messages) {
        if (fragment.chatAdapter == null) {
            fragment.prepareMessageList();
        }
        // Rows that come in at the bottom keep the list there (ScrollToTopListener); a new list also ends a wait for older messages.
        fragment.hasPendingRefresh = fragment.shouldScrollToBottom || fragment.isAtBottom();
        fragment.isBusy = false;
        // A deleted message leaves the list; the reply/edit bar stays only while a reply or edit is set (a sent reply ends it).
        List<Message> shown = new java.util.ArrayList<>();
        for (Message message : messages) {
            if (!Boolean.TRUE.equals(message.isDeleted())) {
                shown.add(message);
            }
        }
        if (fragment.chatViewModel.getReplyMessageUId().getValue() == null && fragment.chatViewModel.getCurrentEditMessage().getValue() == null) {
            fragment.setChatHeightPercent(0f);
        }
        fragment.chatAdapter.setMessages(shown);
        Message last = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        fragment.lastMessage = last;
        boolean hideInput = last != null && last.getMeta() != null && Boolean.TRUE.equals(last.getMeta().getHideInput());
        fragment.chatViewHolder.msgEditText.setEnabled(!hideInput && fragment.isComposerOpen());
    }

    public void refreshMessages() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void releaseAudioPlayer() {
        // No audio message plays while a chat is being opened.
    }

    /**
     * The screen's title: the chat's attender, else its department, else its question; without any
     * (a triggered chat), the host's title (setChatTitle), else the app's name.
     */
    public void prepareChatScreen() {
        Activity activity = getActivity();
        if (activity == null || chat == null) {
            return;
        }
        String title = chat.getAttenderName() != null ? chat.getAttenderName()
                : chat.getDepartmentName() != null ? chat.getDepartmentName() : chat.getQuestion();
        if (title == null) {
            title = com.zoho.salesiqembed.ZohoSalesIQ.Chat.getTitle();
        }
        activity.setTitle(title != null ? title : activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()));
    }

    public void prepareMessageList() {
        if (chatAdapter != null) {
            return;
        }
        layoutManager = new LinearLayoutManager(requireContext());
        // Position 0 is the newest message, laid out at the bottom.
        layoutManager.setReverseLayout(true);
        chatAdapter = new ChatAdapter(this, chat);
        chatViewHolder.chatRecyclerView.setLayoutManager(layoutManager);
        chatViewHolder.chatRecyclerView.setAdapter(chatAdapter);
        // A changed message (status, file saved, progress) is rebound in its own row, not faded into a new one.
        ((androidx.recyclerview.widget.SimpleItemAnimator) chatViewHolder.chatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        chatViewHolder.chatRecyclerView.addOnLayoutChangeListener(new ScrollToBottomListener(this, new kotlin.jvm.internal.Ref.IntRef()));
        chatViewHolder.chatRecyclerView.addOnScrollListener(new MessageScrollListener(this));
        chatAdapter.registerAdapterDataObserver(new ScrollToTopListener(this));
    }

    /** The adapter position of the lowest row in view (0 is the newest message); -1 before the list is laid out. */
    public int getFirstVisiblePosition() {
        return layoutManager == null ? -1 : layoutManager.findFirstVisibleItemPosition();
    }

    /** Whether the newest message is in view. */
    public boolean isAtBottom() {
        return getFirstVisiblePosition() <= 0;
    }

    public Integer getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(Integer position) {
        scrollPosition = position;
    }

    /** The indicator that shows while the list moves to a message out of view. */
    public kotlin.Lazy<View> getLazyChatFactory() {
        return jumpIndicator;
    }

    public void setConsentShown(boolean shown) {
        consentShown = shown;
    }

    /** The scroll button shows while the newest message is out of view. */
    public void updateFabVisibility() {
        chatViewHolder.scrollButton.setVisibility(isAtBottom() ? View.GONE : View.VISIBLE);
    }

    /** Brings the newest message (position 0, at the bottom) into view, smoothly or at once. */
    public void scrollToBottom(boolean smooth) {
        if (chatAdapter == null || chatAdapter.getItemCount() == 0) {
            return;
        }
        if (smooth) {
            chatViewHolder.chatRecyclerView.smoothScrollToPosition(0);
        } else {
            layoutManager.scrollToPosition(0);
        }
    }

    /** Whether the newest message is wholly in view. */
    public boolean isLastItemCompletelyVisible() {
        return layoutManager != null && chatAdapter != null
                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    /** Long-press on a message: its options (reply, edit, copy, delete, retry, as they apply) in a sheet. */
    public void showMessageOptions(Message message) {
        app.messageactions.MessageOptionsFragment options = (app.messageactions.MessageOptionsFragment) new ChatViewLambda(3, this).invoke();
        options.setCurrentChat(chat);
        options.setMessage(message);
        boolean open = isComposerOpen();
        launch((scope, continuation) -> app.messageactions.OperationsBuilderCoroutineKt.buildOperations(options, open, open, open, getChildFragmentManager(), getView(), continuation));
    }

    /** Reply or edit picked for a message: the bar above the composer shows it; an edit puts its text in the composer. */
    public static void bindReplyOrEditView(app.messageactions.MessageOperationData operation, ChatFragment fragment) {
        Message message = operation.getMessage();
        if (message == null || fragment.chatViewHolder == null) {
            return;
        }
        if (operation.getMessageAction() == actions.MessageAction.Edit) {
            fragment.chatViewModel.setEditMessage(message);
            fragment.setTextAndSelectEnd(fragment.chatViewHolder.msgEditText, message.getContent());
        } else {
            fragment.chatViewModel.setReplyMessageUId(message.getUniqueID());
        }
        if (fragment.chatViewHolder.bubbleView instanceof TextView) {
            ((TextView) fragment.chatViewHolder.bubbleView).setText(message.getContent());
        }
        fragment.chatViewHolder.editBar.setVisibility(View.VISIBLE);
        fragment.chatViewHolder.msgEditText.requestFocus();
        // The bar grows to its height (HeightAnimationListener); at the end its attachment preview loads (AnimationEndListener).
        androidx.constraintlayout.widget.ConstraintLayout bar = (androidx.constraintlayout.widget.ConstraintLayout) fragment.chatViewHolder.editBar;
        bar.measure(View.MeasureSpec.makeMeasureSpec(fragment.chatViewHolder.rootView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = bar.getMeasuredHeight();
        boolean atBottom = fragment.isAtBottom();
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(0, height);
        animator.addUpdateListener(new HeightAnimationListener(bar, atBottom, fragment, height, fragment.chatViewHolder));
        animator.addListener(new AnimationEndListener(bar, atBottom, fragment, message, fragment.chatViewHolder));
        animator.setDuration(200L);
        animator.start();
    }

    /** The reply/edit bar shows the message's image (or a file icon for its file) beside its text; a text message has none. */
    public static void loadAttachmentPreview(Message message, ChatViewHolder holder) {
        android.widget.ImageView preview = holder.rootView.findViewById(R.id.siq_chat_edit_attachment);
        Message.Attachment attachment = message.getAttachment();
        if (attachment == null) {
            preview.setVisibility(View.GONE);
            return;
        }
        preview.setVisibility(View.VISIBLE);
        String local = message.getExtras() != null ? message.getExtras().getLocalFilePath() : null;
        if (message.getMessageType() == Message.Type.Image && (local != null || attachment.getUrl() != null)) {
            images.ImageLoader.load(preview, local != null ? local : attachment.getUrl());
        } else {
            preview.setImageResource(R.drawable.ic_salesiq_file_filled);
        }
    }

    /** A message that failed goes out again. */
    public void retryMessage(Message message) {
        shouldScrollToBottom = true;
        chatViewModel.resendMessage(message);
    }

    /** Reads the chat from the conversations table; call off the main thread. */
    public void fetchChat() {
        SalesIQChat found = chatId != null ? LiveChatUtil.getChatWithAnyId(chatId) : null;
        if (found == null && conversationId != null) {
            found = LiveChatUtil.getChatFromConvID(conversationId);
        }
        if (found != null) {
            chat = found;
        }
    }

    public void onChatLoaded() {
        chatAdapter.setChat(chat);
        prepareChatScreen();
    }

    /** Clears the chat's unread count; call off the main thread. */
    public void prepareChat(SalesIQChat chat) {
        if (chat.getUnreadCount() > 0) {
            chat.setUnreadCount(0);
            ConversationSync.INSTANCE.syncConversation(chat);
        }
    }

    public void onChatScreenReady() {
        chatViewHolder.msgEditText.setEnabled(isComposerOpen());
        updateAttachmentButton();
        // A chat on the server loads its newest messages (the first load, after which older ones come as the list is scrolled up).
        if (chat.getVisitorid() != null || chat.getStatus() == 7) {
            chatViewModel.syncMessagesTranscript(chat.getConvID(), chat.getVisitorid(), chat.getChid(), chat.getRchatid(), false, true, usecases.SyncParams.Initial);
        }
        askQueuePosition();
        startPendingChat();
    }

    /** The conversation whose place in the queue this screen has asked for. */
    private String queueAskedFor;

    /** A waiting chat on the server asks its place in the queue, once (NetworkTaskThread mode 2); the answer is stored and shown. */
    void askQueuePosition() {
        if (chat == null || chat.getVisitorid() == null || (chat.getStatus() != 1 && chat.getStatus() != 5) || chat.getVisitorid().equals(queueAskedFor)) {
            return;
        }
        queueAskedFor = chat.getVisitorid();
        new app.net.NetworkTaskThread(new java.util.ArrayList<>(java.util.Collections.singletonList(queueAskedFor))).start();
    }

    /** A waiting chat that is not on the server yet (the host app started it) starts its conversation, once; offline, the retry row shows. */
    void startPendingChat() {
        if (pendingChatStarted || chat == null || chat.getVisitorid() != null || chat.getStatus() != 1 || (chat.getQuestion() == null && !chat.isTriggeredChat())) {
            return;
        }
        if (!device.DeviceInfo.isConnected()) {
            // Offline the chat can't start: the retry row starts it once a tap finds the network (ChatClickHandler 0).
            chatViewHolder.retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        pendingChatStarted = true;
        launch((scope, continuation) -> handleTriggerAction(this, continuation));
    }

    /** Opens the chat's conversation on the server with its stored question (ChatViewModel.openChat). */
    public static void startConversation(ChatFragment fragment, SalesIQChat chat) {
        fragment.chatViewModel.openChat(chat.getConvID(), "chat_window", 0, false, null, null);
    }

    /** Shows the brand's form message that waits for an answer as the bot's question in the chat. */
    public void addFormMessages(boolean isTriggeredChat) {
        com.zoho.livechat.android.modules.common.domain.entities.Form.Message formMessage = chatViewModel.getCurrentFormMessage();
        if (chat == null || formMessage == null) {
            return;
        }
        chatViewModel.showFormMessage(chat, formMessage, !isTriggeredChat, () -> kotlin.Unit.INSTANCE);
    }

    /**
     * A form that asks in the conversation: with the chat consent still to give, its dialog asks
     * first (ChatActionDialogListener takes the accept); then the question shows and the form asks on.
     */
    public void sendFormQuestion(Message message) {
        if (chat != null && LiveChatUtil.requireChatGDPRConsent()) {
            activeDialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setMessage(R.string.livechat_gdpr_chatconsent_message)
                    .setPositiveButton(R.string.livechat_gdpr_chatconsent_accept, new ChatActionDialogListener(this, chat, message, false))
                    .setNegativeButton(R.string.livechat_gdpr_chatconsent_decline, null)
                    .show();
            return;
        }
        hideFormView(chat, message, false);
    }

    /** The consent is given (or not needed): the form's question shows and the form asks on. */
    public void hideFormView(SalesIQChat chat, Message message, boolean isWidget) {
        isFormShown = false;
        chatViewModel.addMessage(message);
        addFormMessages(chat != null && chat.isTriggeredChat());
    }

    /** A closed (4) or missed (3) chat takes no more text. */
    boolean isComposerOpen() {
        return chat == null || (chat.getStatus() != 3 && chat.getStatus() != 4);
    }

    public void restoreDraft(EditText editText, String draft) {
        setTextAndSelectEnd(editText, draft);
    }

    public void setTextAndSelectEnd(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /** Keeps the composer's text as the chat's draft. */
    void saveDraft() {
        if (chat == null || chatViewHolder == null) {
            return;
        }
        String text = chatViewHolder.msgEditText.getText().toString();
        String draft = text.trim().isEmpty() ? null : text;
        String current = chat.getDraft();
        if (draft == null ? current == null : draft.equals(current)) {
            return;
        }
        chat.setDraft(draft);
        SalesIQChat toSave = chat;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> ConversationSync.INSTANCE.syncConversation(toSave));
    }

    /** End-chat countdown: started at startTime, it runs endTime seconds. */
    public void startChatTimer(Long startTime, Integer endTime) {
        if (startTime == null || endTime == null) {
            return;
        }
        if (chatTimer != null) {
            chatTimer.cancel();
        }
        // When it runs out, the draft goes out and the chat's timer ends (EndChatTimerCoroutine).
        chatTimer = startCountdown(chatViewHolder.timerView, startTime + endTime * 1000L,
                () -> launch((scope, continuation) -> EndChatTimerCoroutineKt.endChatTimerCoroutine(this, chat, continuation)));
    }

    /** Queue countdown: the wait of the chat's queue position from queueStartTime, in seconds. */
    public void startQueueTimer(long queueStartTime, int waitSeconds) {
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        queueTimer = startCountdown(chatViewHolder.waitingView, queueStartTime + waitSeconds * 1000L, null);
    }

    /** Waiting countdown for an operator to pick the chat up, waitingTime seconds long. */
    public void startWaitingTimer(long startTime, long waitingTime) {
        if (waitingTimer != null) {
            waitingTimer.cancel();
        }
        // When it runs out, a chat still waiting (1) or queued (5) is closed as missed (VisitorTask).
        waitingTimer = startCountdown(chatViewHolder.waitingView, startTime + waitingTime * 1000L, () -> {
            if (chat != null && (chat.getStatus() == 1 || chat.getStatus() == 5)) {
                new app.net.VisitorTask(chat.getVisitorid(), true).start();
            }
        });
    }

    private CountDownTimer startCountdown(TextView view, long endsAt, Runnable onEnd) {
        long remaining = endsAt - System.currentTimeMillis();
        if (remaining <= 0) {
            view.setVisibility(View.GONE);
            return null;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(formatRemaining(remaining));
        CountDownTimer countDown = new CountDownTimer(remaining, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(formatRemaining(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                view.setVisibility(View.GONE);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        };
        countDown.start();
        return countDown;
    }

    static String formatRemaining(long millis) {
        long seconds = (millis + 999L) / 1000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    void cancelTimers() {
        for (CountDownTimer countDown : new CountDownTimer[]{chatTimer, queueTimer, waitingTimer}) {
            if (countDown != null) {
                countDown.cancel();
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The send button: the composer's text goes out unless it is blank. Text with a card-like
     * number asks first whether to mask it.
     */
    void onSendClicked() {
        String text = chatViewHolder.msgEditText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!text.equals(LiveChatUtil.getMaskedMessage(text))) {
            activeDialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setMessage(R.string.livechat_messages_mask_confirmation)
                    .setPositiveButton(R.string.livechat_messages_mask_and_send, new MessageSendClickHandler(this, text, 0))
                    .setNegativeButton(R.string.livechat_messages_send_as_is, new MessageSendClickHandler(this, text, 1))
                    .show();
            return;
        }
        submitMessage(chatViewHolder.msgEditText, text);
    }

    public void submitMessage(EditText editText, String text) {
        editText.setText("");
        sendTextMessage(text, null);
    }

    /** Sends the text: as the edit of the message being edited, a message of the ongoing conversation, or the question that starts one. */
    public void sendTextMessage(String text, Object replyTo) {
        Message editing = chatViewModel.getCurrentEditMessage().getValue();
        if (editing != null) {
            chatViewModel.editMessage(editing, text);
            return;
        }
        launch(new PendingFormSender(this, text, null));
    }

    /** The pending content's text (its tag) goes out; unless kept, the pending view goes away. */
    public void sendPendingContent(boolean keepShown) {
        if (pendingContent == null) {
            return;
        }
        Object pending = pendingContent.getTag();
        if (pending instanceof String) {
            sendTextMessage((String) pending, null);
        }
        if (!keepShown) {
            views.ViewUtils.hide(pendingContent);
            pendingContent = null;
        }
    }

    /** The visitor accepted the chat consent; it is not asked again. */
    public void acceptGdprConsent() {
        android.content.SharedPreferences preferences = device.DeviceConfig.getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(LiveChatUtil.KEY_CHAT_CONSENT_ACCEPTED, true).apply();
        }
    }

    /** Asks for the chat consent before the text starts a conversation; cancelling puts the text back. */
    public void showChatConsentDialog(String text, android.content.DialogInterface.OnClickListener onAccept) {
        chatViewHolder.msgEditText.setText("");
        activeDialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(R.string.livechat_gdpr_chatconsent_message)
                .setPositiveButton(R.string.livechat_gdpr_chatconsent_accept, onAccept)
                .setNegativeButton(R.string.livechat_gdpr_chatconsent_decline, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(new DraftRestoreCancelListener(this, text))
                .show();
    }

    public void startConversation(String text) {
        sendQuestion(text);
    }

    public void continueConversation(String text) {
        sendMessage(text);
    }

    /**
     * The text starts the chat's conversation: it is kept as the chat's question. A chat without a
     * department asks for one first when the channel has several; with one, that one is taken.
     */
    public void sendQuestion(String text) {
        if (chat == null) {
            return;
        }
        chat.setQuestion(text);
        com.zoho.livechat.android.modules.core.domain.entities.Channel channel = session.ChannelStore.INSTANCE.getChannel();
        List<com.zoho.livechat.android.modules.core.domain.entities.Channel.Department> departments =
                channel == null || channel.getChatAndCallDepartments() == null ? java.util.Collections.emptyList() : channel.getChatAndCallDepartments();
        // A chat not started for a department takes the conversation attributes' (ChatSource's default department).
        String defaultDepartment = chat.getDepartmentName() == null ? cache.IAMSource.getInstance().getDefaultDepartment() : null;
        for (com.zoho.livechat.android.modules.core.domain.entities.Channel.Department department : departments) {
            if (chat.getDeptid() == null && (chat.getDepartmentName() != null && chat.getDepartmentName().equals(department.getName())
                    || defaultDepartment != null && defaultDepartment.equals(department.getId()))) {
                chat.setDeptid(department.getId());
                chat.setDepartmentName(department.getName());
            }
        }
        if (chat.getDeptid() == null && departments.size() > 1) {
            showDepartmentDialog(departments);
            return;
        }
        if (chat.getDeptid() == null && departments.size() == 1) {
            chat.setDeptid(departments.get(0).getId());
            chat.setDepartmentName(departments.get(0).getName());
        }
        sendChatMessage(chat, text, LiveChatUtil.getChatConsentConfig(), true, null);
    }

    /** A department picked from a card's department suggestions: the chat's question goes out to it. */
    public void requestDepartmentChat(com.zoho.livechat.android.modules.core.domain.entities.Channel.Department department) {
        if (chat == null || department == null) {
            return;
        }
        chat.setDeptid(department.getId());
        chat.setDepartmentName(department.getName());
        sendChatMessage(chat, chat.getQuestion(), LiveChatUtil.getChatConsentConfig(), Boolean.TRUE.equals(department.isOnline()), null);
    }

    /** Lists the departments to pick one for the chat (DepartmentSelectListener takes the pick). */
    void showDepartmentDialog(List<com.zoho.livechat.android.modules.core.domain.entities.Channel.Department> departments) {
        android.widget.ListView list = new android.widget.ListView(requireContext());
        livechat.widgets.DepartmentListAdapter adapter = new livechat.widgets.DepartmentListAdapter();
        adapter.departments = departments;
        adapter.fragment = requireActivity();
        list.setAdapter(adapter);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.livechat_chat_choose_department)
                .setView(list)
                .create();
        list.setOnItemClickListener(new DepartmentSelectListener(list, this, false, null, dialog));
        activeDialog = dialog;
        dialog.show();
    }

    /** Sends the chat's question (the visitor's first message) once its department is known. */
    public void sendChatMessage(SalesIQChat chat, String question, int consentConfig, boolean isOnline, Message.RespondedMessage respondedMessage) {
        if (chat == null || question == null) {
            return;
        }
        if (chat.getVisitorid() == null) {
            // The conversation is not on the server yet: the stored question starts it.
            Message message = newMessage(question, Message.Type.Question);
            launch((scope, continuation) -> sendReopenedMessage(this, chat, message, continuation));
            return;
        }
        send(question, Message.Type.Question);
    }

    /** The text goes out as the visitor's message in the ongoing conversation. */
    public void sendMessage(String text) {
        send(text, Message.Type.Text);
    }

    /** Stores the visitor's message with status Sending and drops the draft. */
    void send(String text, Message.Type type) {
        if (chat == null) {
            return;
        }
        Message message = newMessage(text, type);
        chat.setDraft(null);
        SalesIQChat toSave = chat;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> ConversationSync.INSTANCE.syncConversation(toSave));
        shouldScrollToBottom = true;
        // true: a reply's bar closes once the reply is sent (SyncMessageAction).
        chatViewModel.syncMessage(message, true);
    }

    /** The visitor's message of this chat, not sent yet. */
    Message newMessage(String text, Message.Type type) {
        long now = System.currentTimeMillis();
        String id = String.valueOf(now);
        // The visitor's own messages carry the visitor's id as sender (what the message options compare with).
        return new Message(chat.getConvID(), chat.getVisitorid(), chat.getChid(), type, Message.Status.Sending,
                id, id, null, text, null, now, now, LiveChatUtil.getAnnonID(), null, null, chat.getRchatid(), false);
    }

    /**
     * Sends a card's answer: content is what the chat shows, value what the card's widget
     * returns (text or JSON) and id the chosen option's id. False when no chat is open.
     */
    public boolean sendRespondedMessage(String content, Message.Type type, Object value, String id) {
        if (chat == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        String messageId = String.valueOf(now);
        Message.RespondedMessage responded = new Message.RespondedMessage(type.getStringValue(), content, value, id);
        Message message = new Message(chat.getConvID(), chat.getVisitorid(), chat.getChid(), type, Message.Status.Sending,
                messageId, messageId, null, content, null, now, now, LiveChatUtil.getAnnonID(), null, null, chat.getRchatid(),
                false, null, null, responded, null, null, null, false, null, null, false, false, null);
        shouldScrollToBottom = true;
        chatViewModel.syncMessage(message, false);
        return true;
    }

    /** Sends text the visitor picked in the chat (a suggestion, a skip) as a message of the given type. */
    public void sendContextMessageForChat(String text, Message.Type type) {
        if (type == Message.Type.Text) {
            sendTextMessage(text, null);
        } else {
            sendRespondedMessage(text, type, text, null);
        }
    }

    /** A tapped suggestion chip goes out as the visitor's answer. */
    public boolean sendSuggestion(View view, String content, Message.Type type, String value, String id) {
        return sendRespondedMessage(content, type, value, id);
    }

    /**
     * "receivelivechat" broadcasts while the screen is shown: ChatIntentHandler acts on each (chat
     * refresh and end, timers, title, connection, triggered chats); the operator's typing in this
     * chat also shows the typing indicator.
     */
    public void handleChatBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        String chid = intent.getStringExtra("chid");
        if ("ontyping".equals(intent.getStringExtra("message")) && chat != null && chat.getChid() != null && chat.getChid().equals(chid)) {
            boolean typing = intent.getBooleanExtra("typing", false);
            launch((scope, continuation) -> TypingIndicatorAnimatorKt.TypingIndicatorAnimator(this, typing, null, continuation));
        }
        launch((scope, continuation) -> new ChatIntentHandler(intent, this).handle(continuation));
    }

    /** The end-chat countdown, the waiting countdown and the queue countdown, under the names the broadcast handling cancels them by. */
    public CountDownTimer getChatEditState() {
        return chatTimer;
    }

    public CountDownTimer getChatReplyState() {
        return waitingTimer;
    }

    public CountDownTimer getChatAttachmentState() {
        return queueTimer;
    }

    /** The screen's toolbar (title, and the operator's typing as subtitle). */
    public androidx.appcompat.widget.Toolbar getToolbar() {
        return getActivity() == null ? null : getActivity().findViewById(R.id.siq_chat_toolbar);
    }

    /** The hosting activity's action bar, when its theme has one. */
    public androidx.appcompat.app.ActionBar getActionBar() {
        return getActivity() instanceof androidx.appcompat.app.AppCompatActivity
                ? ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    /** The chat as stored now is shown again: title, composer, queue banner. */
    public void onResumed() {
        if (chatAdapter != null) {
            chatAdapter.setChat(chat);
        }
        updateStatusText();
        updateComposerState();
        updateQueueBanner();
        askQueuePosition();
        updateAttachmentButton();
    }

    /** The title follows the chat (attender, department, question), on the toolbar too. */
    public void updateStatusText() {
        prepareChatScreen();
        androidx.appcompat.widget.Toolbar toolbar = getToolbar();
        if (toolbar != null && getActivity() != null) {
            toolbar.setTitle(getActivity().getTitle());
            text.TextCodec.applyTo(toolbar);
        }
    }

    /** The composer and the send button take text only while the chat is not over. */
    public void updateComposerState() {
        if (chatViewHolder == null) {
            return;
        }
        boolean open = isComposerOpen();
        chatViewHolder.msgEditText.setEnabled(open);
        chatViewHolder.sendButton.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** The brand's availability changed: the title and the composer follow the chat's state. */
    public void updateOfflineMessageView() {
        updateStatusText();
        updateComposerState();
    }

    /** The send button follows the composer's state (animate is for a later transition). */
    public void updateInputActions(boolean animate) {
        if (chatViewHolder != null) {
            chatViewHolder.sendButton.setEnabled(isComposerOpen());
        }
    }

    /** A chat that is over takes no attachment: an open attachment sheet goes; the attach button follows (ChatUpdateRunnable). */
    public void updateAttachmentButton() {
        if (attachmentDialog != null && attachmentDialog.isShowing() && !isComposerOpen()) {
            attachmentDialog.dismiss();
        }
        if (chatViewHolder != null) {
            chatViewHolder.rootView.post(new ChatUpdateRunnable(isComposerOpen(), this, 1));
        }
    }

    /** A waiting or queued chat shows its place in the queue; otherwise the banner is hidden. */
    public void updateQueueBanner() {
        TextView banner = chatViewHolder == null ? null : chatViewHolder.rootView.findViewById(R.id.siq_chat_queue_banner);
        if (banner == null) {
            return;
        }
        if (chat != null && chat.canShowQueue()) {
            banner.setText(getString(R.string.livechat_queue_position, chat.getQueuePosition()));
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /** The operator who took the chat is named in the banner for a few seconds. */
    public void showConnectedToBanner(boolean show, String attenderName) {
        TextView banner = chatViewHolder == null ? null : chatViewHolder.rootView.findViewById(R.id.siq_chat_queue_banner);
        if (banner == null) {
            return;
        }
        if (!show || attenderName == null) {
            updateQueueBanner();
            return;
        }
        banner.setText(getString(R.string.livechat_messages_connected_to, attenderName));
        banner.setVisibility(View.VISIBLE);
        banner.postDelayed(this::updateQueueBanner, 3000L);
    }

    /** The end-chat countdown and the queue's finish timer stop. */
    public void resetTimer() {
        if (chatTimer != null) {
            chatTimer.cancel();
            chatTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (chatViewHolder != null) {
            chatViewHolder.timerView.setVisibility(View.GONE);
        }
    }

    /** The reply/edit bar, the typing indicator and the retry row leave the screen. */
    public void resetChatViewState() {
        if (chatViewHolder == null) {
            return;
        }
        setChatHeightPercent(0f);
        chatViewHolder.typingIndicatorLayout.setVisibility(View.GONE);
        chatViewHolder.retryLayout.setVisibility(View.GONE);
        hasPendingReply = false;
    }

    /** The composer empties and the chat keeps no draft. */
    public void clearInput() {
        if (chatViewHolder != null) {
            chatViewHolder.msgEditText.setText("");
        }
        if (chat != null) {
            chat.setDraft(null);
        }
    }

    /** The list jumps to the newest message once the keyboard is up. */
    public void scrollToBottomDelayed() {
        if (chatViewHolder != null) {
            chatViewHolder.chatRecyclerView.postDelayed(new ChatUpdateRunnable(true, this, 0), 300L);
        }
    }

    /** The messages as the view model holds them are shown again. */
    public void handleMessages(List<Message> messages) {
        if (chatViewHolder != null) {
            updateInputFromMessages(this, messages);
        }
    }

    /** A triggered chat waits for its bot: the bot shows as typing. */
    public void handleWaitingChat() {
        com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails details = waitingchats.WaitingChatStore.get(conversationId);
        String botName = details == null ? null : details.getAttenderName();
        launch((scope, continuation) -> TypingIndicatorAnimatorKt.TypingIndicatorAnimator(this, true, botName, continuation));
    }

    /** The triggered chat with this acknowledgement key opens on this screen. */
    public void loadTriggeredChat(String acknowledgementKey) {
        if (acknowledgementKey == null) {
            return;
        }
        if (triggeredChatJob != null) {
            triggeredChatJob.cancel(null);
        }
        triggeredChatJob = launch((scope, continuation) -> restoreChat(acknowledgementKey, continuation));
    }

    /** The visitor's answer to the translation consent is kept (declined: no translation). */
    public void onTranslateConsentAccepted(boolean canAccept, String lang) {
        saveTranslateConsent(true, lang);
    }

    public void onTranslateConsentDeclined(String lang) {
        saveTranslateConsent(false, lang);
    }

    private void saveTranslateConsent(boolean accepted, String lang) {
        android.content.SharedPreferences preferences = device.DeviceConfig.getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_TRANSLATE_ACCEPTED, accepted).putString(KEY_TRANSLATE_LANGUAGE, lang).apply();
        }
    }

    /** The visitor's answer to the translation consent, and the language it was asked for. */
    public static final String KEY_TRANSLATE_ACCEPTED = "google_translate_consent_accepted";
    public static final String KEY_TRANSLATE_LANGUAGE = "google_translate_language";

    /** The open chat was deleted elsewhere (its row is gone): the screen closes. */
    public void validateConversationForDeletion(Intent intent) {
        String chid = intent.getStringExtra("chid");
        if (chat == null || (chid != null && !chid.equals(chat.getChid()))) {
            return;
        }
        String id = chat.getChid();
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            if (LiveChatUtil.getChat(id) == null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /** The composer's attachment helper (ChatViewLambda 4), built when first asked for. */
    private input.ChatInputController attachmentHelper;

    public input.ChatInputController getAttachmentHelper() {
        if (attachmentHelper == null) {
            attachmentHelper = (input.ChatInputController) new ChatViewLambda(4, this).invoke();
        }
        return attachmentHelper;
    }

    /** The attach button: the attachment options (camera, photo, file) in a sheet, whose rows ClickHandler 1 takes. */
    public void showOptions(Object unused) {
        if (getAttachmentHelper().getAnchor() == null || getContext() == null) {
            return;
        }
        java.util.ArrayList<com.zoho.livechat.android.models.AttachmentOption> options = new java.util.ArrayList<>();
        options.add(new com.zoho.livechat.android.models.AttachmentOption(getString(R.string.livechat_messages_option_camera), R.drawable.salesiq_vector_camera));
        options.add(new com.zoho.livechat.android.models.AttachmentOption(getString(R.string.livechat_messages_option_image), R.drawable.salesiq_vector_image));
        options.add(new com.zoho.livechat.android.models.AttachmentOption(getString(R.string.livechat_messages_option_file), R.drawable.ic_salesiq_file_filled));
        livechat.widgets.PickerAdapter adapter = new livechat.widgets.PickerAdapter(0);
        adapter.items = options;
        adapter.source = new attachments.AttachmentDialog(adapter, this);
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(requireContext());
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(requireContext(), options.size()));
        list.setAdapter(adapter);
        attachmentDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext());
        attachmentDialog.setContentView(list);
        attachmentDialog.show();
    }

    /** The list moves smoothly to the message's row, offset pixels from the bottom (the scroll button's way back to a reply quote). */
    public void scrollToMessage(Message message, Integer offset) {
        List<Message> shown = chatAdapter == null ? java.util.Collections.emptyList() : chatAdapter.getMessages();
        for (int position = 0; position < shown.size(); position++) {
            if (shown.get(position).getId().equals(message.getId())) {
                ScrollToBottomCoroutine.runSmoothLandingScroll(chatViewHolder.chatRecyclerView, position, true, offset, null, this);
                return;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        inflater.inflate(R.menu.siq_menu_chat, menu);
    }

    /** Ending the chat is offered while it is under way on the server; the transcript once it is there. */
    @Override
    public void onPrepareOptionsMenu(android.view.Menu menu) {
        boolean onServer = chat != null && chat.getVisitorid() != null;
        menu.findItem(R.id.siq_action_end_chat).setVisible(onServer && isComposerOpen());
        menu.findItem(R.id.siq_action_email_transcript).setVisible(onServer);
    }

    /** Each menu item asks first; the answer goes to DialogClickHandler (0 mails the transcript, 2 ends the chat). */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.siq_action_end_chat && id != R.id.siq_action_email_transcript) {
            return super.onOptionsItemSelected(item);
        }
        boolean end = id == R.id.siq_action_end_chat;
        activeDialog = new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setMessage(end ? R.string.livechat_messages_endchat_confirm : R.string.livechat_messages_email_confirm)
                .setPositiveButton(end ? R.string.livechat_messages_endchat : R.string.livechat_messages_email_transcript, new DialogClickHandler(end ? 2 : 0, this))
                .setNegativeButton(R.string.livechat_common_cancel, null)
                .show();
        return true;
    }
}
