/*
 * Binds an input card message and, on the last message of a chat in status 2, 5 or 6, shows a
 * tappable label that opens a location picker. bindMessage stores the message in currentMessage,
 * which onClick reads later, so a click needs a bind first. On click, the message meta is
 * serialised to JSON and handed to a new LocationFragment. That fragment is added over the chat on
 * the back stack and given a HolderCallback pointing back to this holder.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;
import conversation.LocationFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.chat.ui.ChatClickListener;
import callbacks.HolderCallback;
import chat.messages.info.ChatAdapter;
import views.ViewUtils;
import images.ImageLoader;
import app.network.ExtrasSerializer;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class InputCardViewHolder extends BaseMessageHolder implements View.OnClickListener {
    public LinearLayout inputLayout;
    public TextView labelText;
    public ImageView cardImage;
    public ChatFragment callback;
    public ChatFragment pickerCallback;
    public Message currentMessage;
    @Override
    public void onClick(View v) {
        // Only taps on inputLayout act; bindMessage registers this holder as its click listener.
        if (v.getId() == inputLayout.getId()){
            if( currentMessage.getMeta()!=null) {
                // The layout's context must be an AppCompatActivity, or this cast throws
                // ClassCastException.
                FragmentManager fragmentManager = ((androidx.appcompat.app.AppCompatActivity) inputLayout.getContext()).getSupportFragmentManager();
                LocationFragment locationFragment1 = new LocationFragment();
                Bundle args = new Bundle();
                // The fragment receives the meta as a JSON string under the key data, built with
                // ExtrasSerializer.
                args.putString("data", ExtrasSerializer.instance.toJson(currentMessage.getMeta()));
                locationFragment1.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.siq_articles_framelayout, locationFragment1, LocationFragment.class.getName());
                // Putting the add on the back stack lets a back press remove the picker and return
                // to the chat.
                transaction.addToBackStack(LocationFragment.class.getName());
                transaction.commit();
                // commit only schedules the transaction on the main thread, so this assignment
                // still happens before the transaction runs.
                locationFragment1.locationCallback = new HolderCallback(this, 15);

            }

        }
    }

    public InputCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message){
        super.bindMessage(chat, message);
        // Kept for onClick, which has no other way to reach the bound message.
        currentMessage=message;
        ChatAdapter.bindTextMessage(getMessageText(), message.getContent(), message, shouldShowSender(), true);
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && ViewUtils.getDisplayCardImage(message) != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // Code 14 is passed to ChatClickListener even when the image is hidden.
        cardImage.setOnClickListener(new ChatClickListener(this,message,14));
        // the location picker is only offered on the last message of an open chat
        if (message.isLastMessage() && chat != null &&
                (chat.getStatus() == 2 || chat.getStatus() == 6 ||
                        chat.getStatus() == 5) && message.getMeta() != null) {
            inputLayout.setVisibility(View.VISIBLE);
            // A missing input card or label falls back to the default location-select text.
            String labelTextValue=message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getLabel() : null;
            if(labelTextValue== null){
                labelText.setText(R.string.livechat_widgets_location_select);
            }
            else{
                labelText.setText(labelTextValue);
            }
            if (chat.getStatus() != 4 && chat.getStatus() != 3) {
                inputLayout.setOnClickListener(this);
            }
            else{
                inputLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Every other case hides the layout, so a recycled holder does not keep offering the
            // picker.
            inputLayout.setVisibility(View.GONE);
        }

    }
}
