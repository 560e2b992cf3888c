/*
 * Dispatches clicks for many chat and map widgets through one listener class. The int kind picks a
 * switch branch, and target and payload carry that branch's objects, which are cast to the types
 * the branch expects. Most branches forward a Message to a listener held by a card holder. Others
 * start an activity, handle attachment picker options, open or close the country-code dialog,
 * submit a conversation task, or return a timezone. Kinds 11 and 12 work as a pair: the dialog
 * built for kind 11 gives its country rows an adapter whose source leads back to this handler, and
 * kind 12 follows that source to reach the phone card.
 */
package app.mapview.lifecycle;

import core.ObjectPair;

import sdk.SdkExtensionInfo;

import chat.messages.info.MessageHelper;

import app.chat.ui.ChatFragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import picker.PickMediaRequest;

import pickertypes.ImageMediaType;
import pickertypes.PickerOption;

import chatlist.ChatListCallbacks;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import app.chat.card.ActionCardHolder;
import card.ConversationItemHolder;
import app.chat.card.EmailInputCard;
import app.chat.card.ImageViewHolder;
import app.chat.card.ImagesAdapter;
import app.chat.card.InputCardHolder;
import app.chat.card.NameInputCard;
import app.chat.card.PasswordInputCard;
import app.chat.card.PhoneCardHolder;
import app.chat.card.RatingMessageViewHolder;
import app.chat.card.RatingWidgetHolder;
import app.chat.card.SelectionCardHolder;
import app.chat.card.SuggestionCardHolder;
import app.chat.card.TimeSlotViewHolder;
import app.chat.card.UrlCardHolder;

import livechat.widgets.AttachmentViewHolder;
import livechat.widgets.LocationAdapter;
import livechat.widgets.PickerAdapter;

import conversation.ConversationFragment;
import conversation.LocationFragment;
import conversation.LocationPermissionCallback;
import conversation.TimezonePicker;
import conversation.TimezoneViewHolder;

import theme.ColorUtils;

import capture.ScreenshotState;

import capture.ApplicationManager;

import listener.ChatInputListener;

import dialogs.DialogBuilder;

import dialogs.GdprDialogBuilder;

import device.DeviceInfo;

import actions.ClickAction;

import watchers.FilterTextWatcher;

import tasks.ChatTask;

// Click listener shared by several views; kind selects which action runs
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any value other than 0 through 19 runs the timezone branch,
     * so an unknown kind is never rejected.
     */
    public final int kind;
    /**
     * The branch's second object, such as a Context, Message, chat, dialog or clicked holder. It
     * is cast without checks, so a wrong type only fails with ClassCastException at click time.
     */
    public final Object target;
    public final Object payload;

    /**
     * Builds a kind 0 listener: on click, the intent is started from the context.
     */
    public ClickHandler(Context context, Intent intent) {
        this.kind = 0;
        this.target = context;
        this.payload = intent;
    }

    /**
     * The arguments come in the order payload, target, kind, which differs from the field order,
     * so callers must not swap the first two.
     */
    public ClickHandler(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object targetValue = this.target;
        Object payloadValue = this.payload;
        switch (this.kind) {
            case 0:
                try {
                    ((Context) targetValue).startActivity((Intent) payloadValue);
                    return;
                } catch (ActivityNotFoundException e) {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                    return;
                }
            case 1:
                {
                    ObjectPair source = (ObjectPair) ((PickerAdapter) payloadValue).source;
                    // The holder must still be bound. Otherwise getAdapterPosition returns -1 and
                    // the list lookup below throws IndexOutOfBoundsException.
                    int adapterPosition = ((AttachmentViewHolder) targetValue).getAdapterPosition();
                    PickerAdapter adapter = (PickerAdapter) source.first;
                    ChatFragment fragment = (ChatFragment) source.second;
                    // The chosen option is identified by its icon resource id, and each branch
                    // below matches one icon. An icon that matches none of them only dismisses the
                    // sheet.
                    int resId = ((com.zoho.livechat.android.models.AttachmentOption) ((ArrayList) adapter.items).get(adapterPosition)).iconResId;
                    if (resId == R.drawable.salesiq_vector_screenshot) {
                        // A screenshot tap while a capture is already running only sets the
                        // request flag and does not start a second capture.
                        if (ScreenshotState.inProgress) {
                            ApplicationManager.setCaptureRequested(true);
                        } else {
                            ScreenshotState.inProgress = true;
                            SalesIQChat chat = fragment.chat;
                            // Records the chat id for the capture; it is null when the fragment
                            // has no chat.
                            MessageHelper.chatId = chat != null ? chat.getChid() : null;
                            // The capture starts only while the fragment has an activity, since
                            // requireActivity would throw otherwise. The in-progress flag is set
                            // either way.
                            if (fragment.getActivity() != null) {
                                ApplicationManager.startCapture(fragment.requireActivity());
                                LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", fragment.chat);
                            }
                        }
                    } else if (resId == R.drawable.salesiq_vector_camera) {
                        fragment.startMessageSync();
                    } else if (resId == R.drawable.salesiq_vector_image) {
                        Context context = fragment.getContext();
                        if (context != null) {
                            ImageMediaType mediaType = ImageMediaType.INSTANCE;
                            int sdkVersion = Build.VERSION.SDK_INT;
                            if (sdkVersion >= 33 || sdkVersion >= 30 && SdkExtensionInfo.extensionVersion() >= 2) {
                                MediaStore.getPickImagesMaxLimit();
                            }
                            PickerOption callback = PickerOption.INSTANCE;
                            // The size limit comes from pickerLimit for this context, widened to
                            // long.
                            long maxSize = Integer.valueOf(ColorUtils.pickerLimit(context)).longValue();
                            PickMediaRequest request = new PickMediaRequest();
                            request.mediaType = mediaType;
                            if (sdkVersion >= 33 || sdkVersion >= 30 && SdkExtensionInfo.extensionVersion() >= 2) {
                                MediaStore.getPickImagesMaxLimit();
                            }
                            request.mediaType = mediaType;
                            // The request allows one image per pick, keeps the selection ordered
                            // and caps the size at maxSize.
                            request.maxItems = 1;
                            request.selectionMode = callback;
                            request.orderedSelection = true;
                            request.sizeLimit = maxSize;
                            fragment.cameraLauncher2.launch(request);
                        }
                    } else if (resId == R.drawable.ic_salesiq_file_filled) {
                        // GET_CONTENT with any MIME type and the OPENABLE category asks for a file
                        // that can be opened as a stream.
                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("*/*");
                        intent.addCategory("android.intent.category.OPENABLE");
                        fragment.permissionLauncher.launch(intent);
                    }
                    // Runs after every option, matched or not, so the sheet closes on each tap. It
                    // is skipped only when no dialog is set.
                    BottomSheetDialog dialog = fragment.attachmentDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
            case 2:
                {
                    // Kind 2: a location entry. Nothing happens until a listener is set; the
                    // picker shows the place on its map when it has one (the picker of this build
                    // has none) and sends it to the card.
                    LocationPermissionCallback locationListener = ((LocationAdapter) payloadValue).listener;
                    if (locationListener != null) {
                        LocationFragment fragment = locationListener.fragment;
                        com.zoho.livechat.android.models.LocationSuggestion location = (com.zoho.livechat.android.models.LocationSuggestion) targetValue;
                        // The latitude and longitude fields go through getDouble before the LatLng
                        // is built.
                        double d1 = LiveChatUtil.getDouble(location.latitude);
                        double d2 = LiveChatUtil.getDouble(location.longitude);
                        fragment.showLocation(new LatLng(d1, d2), location.title);
                    }
                    return;
                }
            case 3:
                {
                    ChatListCallbacks holder = ((ConversationItemHolder) payloadValue).callbacks;
                    SalesIQChat chat = (SalesIQChat) targetValue;
                    ConversationFragment fragment = (ConversationFragment) holder.owner;
                    // The chat work runs on the executor as ChatTask kind 4, with the fragment
                    // taken from the callbacks' owner.
                    LiveChatUtil.submitTaskToExecutorServiceSafely(new ChatTask(fragment, chat, 4));
                    return;
                }
            case 4:
                ((InputCardHolder) payloadValue).submitListener.handleMessageClick((Message) targetValue);
                return;
            case 5:
                ((InputCardHolder) payloadValue).selectedOptions.clear();
                ((AlertDialog) targetValue).dismiss();
                return;
            case 6:
                ((ActionCardHolder) payloadValue).clickListener.handleMessageClick((Message) targetValue);
                return;
            case 7:
                {
                    // The listener must be a ChatFragment; any other ChatInputListener fails the
                    // cast below. Kinds 8, 9, 10 and 13 follow the same rule.
                    ChatInputListener listener = ((EmailInputCard) payloadValue).messageListener;
                    Message message = (Message) targetValue;
                    ((ChatFragment) listener).handleMessageClick(message);
                    return;
                }
            case 8:
                {
                    ChatInputListener listener = ((NameInputCard) payloadValue).messageListener;
                    Message message = (Message) targetValue;
                    ((ChatFragment) listener).handleMessageClick(message);
                    return;
                }
            case 9:
                {
                    ChatInputListener listener = ((PasswordInputCard) payloadValue).messageListener;
                    Message message = (Message) targetValue;
                    ((ChatFragment) listener).handleMessageClick(message);
                    return;
                }
            case 10:
                {
                    ChatInputListener listener = ((PhoneCardHolder) payloadValue).messageListener;
                    Message message = (Message) targetValue;
                    ((ChatFragment) listener).handleMessageClick(message);
                    return;
                }
            case 11:
                {
                    // Builds the country-code dialog from the phone countries layout, using the
                    // clicked view's activity.
                    DialogBuilder dialogBuilder = GdprDialogBuilder.newBuilder((AppCompatActivity) view.getContext());
                    View dialogView = ((AppCompatActivity) view.getContext()).getLayoutInflater().inflate(R.layout.siq_dialog_phone_countries, null);
                    dialogBuilder.params.customView = dialogView;
                    EditText searchInput = (EditText) dialogView.findViewById(R.id.siq_chat_card_input_phone_countries_search);
                    searchInput.setTypeface(DeviceInfo.getInstance().typeface);
                    searchInput.requestFocus();
                    PhoneCardHolder phoneCard = (PhoneCardHolder) payloadValue;
                    // The phone card takes the search field before the list adapter exists.
                    phoneCard.bindSearchInput(searchInput);
                    RecyclerView countryList = (RecyclerView) dialogView.findViewById(R.id.siq_chat_card_input_phone_countries);
                    Dialog dialog = dialogBuilder.create();
                    // This ClickAction, holding this handler and the dialog, becomes the adapter's
                    // source. Kind 12 reads this handler back through it to reach the phone card,
                    // and uses the dialog to close it.
                    ClickAction listener = new ClickAction(28, this, dialog, false);
                    PickerAdapter adapter = new PickerAdapter(2);
                    // The target must be the ArrayList of countries. The list shows unfiltered
                    // until the search text changes.
                    adapter.items = (ArrayList) targetValue;
                    adapter.source = listener;
                    countryList.setAdapter(adapter);
                    countryList.setHasFixedSize(true);
                    view.getContext();
                    countryList.setLayoutManager(new LinearLayoutManager(view.getContext()));
                    // Each edit of the search text filters the adapter through FilterTextWatcher.
                    searchInput.addTextChangedListener(new FilterTextWatcher(adapter, 1));
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    // At the top, the keyboard opened below does not cover the dialog.
                    attributes.gravity = Gravity.TOP;
                    dialog.getWindow().setAttributes(attributes);
                    dialog.show();
                    ((InputMethodManager) phoneCard.countryCodeText.getContext().getSystemService("input_method")).toggleSoftInput(2, 0);
                    return;
                }
            case 12:
                {
                    ClickAction holder = (ClickAction) ((PickerAdapter) payloadValue).source;
                    // The ClickAction's payload is the kind 11 handler, and that handler's payload
                    // is the phone card.
                    ClickHandler handler = (ClickHandler) holder.payload;
                    TextView countryCodeText = ((PhoneCardHolder) handler.payload).countryCodeText;
                    com.zoho.livechat.android.models.Country country = (com.zoho.livechat.android.models.Country) targetValue;
                    countryCodeText.setText(country.dialCode);
                    PhoneCardHolder phoneCard = (PhoneCardHolder) handler.payload;
                    Hashtable h0 = phoneCard.inputState.inputValues;
                    // The value table may not exist yet; it is created here so the code can be
                    // stored.
                    if (h0 == null) {
                        h0 = new Hashtable<>();
                    }
                    // Hashtable rejects null values, so dialCode must be non-null. Otherwise this
                    // throws after the text above has already changed.
                    h0.put("ccode", country.dialCode);
                    phoneCard.inputState.inputValues = h0;
                    ((AlertDialog) holder.target).dismiss();
                    return;
                }
            case 13:
                {
                    ChatInputListener listener = ((UrlCardHolder) payloadValue).messageListener;
                    Message message = (Message) targetValue;
                    ((ChatFragment) listener).handleMessageClick(message);
                    return;
                }
            case 14:
                {
                    // A rating widget without a callback ignores the click.
                    ChatFragment chatFragment = ((RatingWidgetHolder) payloadValue).callback;
                    if (chatFragment != null) {
                        chatFragment.handleMessageClick((Message) targetValue);
                        return;
                    }
                    return;
                }
            case 15:
                ((SuggestionCardHolder) payloadValue).replyListener.handleMessageClick((Message) targetValue);
                return;
            case 16:
                ((SelectionCardHolder) payloadValue).secondaryListener.handleMessageClick((Message) targetValue);
                return;
            case 17:
                {
                    ImagesAdapter adapter = (ImagesAdapter) payloadValue;
                    // Opens the message's images at the clicked position. The holder must still be
                    // bound, as in kind 1.
                    adapter.owner.chatListener.openImage(adapter.message, ((ImageViewHolder) targetValue).getAdapterPosition());
                    return;
                }
            case 18:
                ((RatingMessageViewHolder) payloadValue).itemClickListener.handleMessageClick((Message) targetValue);
                return;
            case 19:
                ((TimeSlotViewHolder) payloadValue).iconHandler.handleMessageClick((Message) targetValue);
                return;
            default:
                {
                    TimezoneViewHolder holder = (TimezoneViewHolder) payloadValue;
                    ((TimezonePicker) holder.adapter.source).resultListener.onResult((Map) targetValue);
                    LiveChatUtil.hideKeyboard(holder.itemView);
                    ((TimezonePicker) holder.adapter.source).getActivity().onBackPressed();
                    return;
                }
        }
    }
}
