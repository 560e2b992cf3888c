/*
 * Shows a shared resource as a card in the chat list. The constructor looks up the card's views
 * once and styles them from theme attributes and shared typefaces. bind fills in the creator,
 * type, title and time from the message meta and wires click dispatchers on the card. A click
 * opens the resource by id through the SDK. loadCreatorIcon first shows a default avatar that
 * matches the theme, then requests the operator's avatar with that default as placeholder.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;
import app.callbacks.CallbackDispatcher;
import dimens.DimenUtils;
import app.imageviewer.ClickDispatcher;
import app.media.ImageLoadListener;
import images.ImageLoader;
import app.operators.OperatorAvatars;
import theme.ColorUtils;
import device.DeviceInfo;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ResourceCardHolder extends BaseMessageHolder implements View.OnClickListener {
    public final View topSpacer;
    public final LinearLayout resourceLayout;
    public final TextView resourceTypeView;
    public final TextView resourceTitleView;
    public final ImageView creatorIcon;
    public final TextView creatorNameView;
    public final TextView timeView;

    public ResourceCardHolder(ConstraintLayout rootView, ConstraintLayout cardContainer, ChatFragment actionListener, ChatFragment longClickListener) {
        super(rootView, longClickListener);

        // cardContainer and actionListener are not declared in this class; they are inherited
        // fields that are set here after the super call.
        this.cardContainer = cardContainer;
        this.actionListener = actionListener;
        // The card's minimum width is 232 dp, converted to pixels.
        this.cardContainer.setMinWidth(DimenUtils.dpToPx(232.0F));

        resourceLayout = rootView.findViewById(R.id.resourceview_layout);
        // Long clicks on the resource layout go to the base holder's long-click listener.
        resourceLayout.setOnLongClickListener(getLongClickListener());

        topSpacer = rootView.findViewById(R.id.top_spacer_view_card);
        // The resource area gets a rounded background filled with the theme background colour and
        // using the shared corner radius.
        resourceLayout.setBackground(ColorUtils.createRoundedBackground(ColorUtils.getThemeColor(resourceLayout.getContext(), R.attr.siq_backgroundcolor), BaseMessageHolder.getCornerRadius(), 0, Color.WHITE));

        resourceTypeView = rootView.findViewById(R.id.resource_type);
        resourceTypeView.setTextColor(ColorUtils.getThemeColor(resourceTypeView.getContext(), R.attr.colorAccent));
        resourceTypeView.setTypeface(DeviceInfo.getTypefaces().regular);

        resourceTitleView = rootView.findViewById(R.id.resource_title);
        resourceTitleView.setTextColor(ColorUtils.getThemeColor(resourceTitleView.getContext(), android.R.attr.textColorPrimary));
        resourceTitleView.setTypeface(DeviceInfo.getTypefaces().regular);

        creatorIcon = rootView.findViewById(R.id.creator_profile_icon);

        creatorNameView = rootView.findViewById(R.id.creator_name);
        creatorNameView.setTextColor(ColorUtils.getThemeColor(creatorNameView.getContext(), android.R.attr.textColorSecondary));
        creatorNameView.setTypeface(DeviceInfo.getTypefaces().medium);

        timeView = rootView.findViewById(R.id.siq_resource_sharing_timetextview);
        timeView.setTextColor(ColorUtils.getThemeColor(timeView.getContext(), R.attr.siq_chat_message_time_textcolor_operator));
        timeView.setTypeface(DeviceInfo.getTypefaces().medium);
    }

    @Override
    public void onClick(View v) {
        // currentMessage is the message from the last bind; without meta or a resource id the
        // click does nothing, and the resource is always opened as an article.
        if (currentMessage.getMeta() != null && currentMessage.getMeta().getResourceId() != null) {
            com.zoho.salesiqembed.SdkCalls.openResource(com.zoho.salesiqembed.ResourceType.Articles, currentMessage.getMeta().getResourceId(), new CallbackDispatcher(this, 28));
        }
    }

    @Override
    public void bind(SalesIQChat chat, Message message) {
        super.bind(chat, message);
        // The spacer is 2 dp tall when the message quotes a reply and 1 dp otherwise; the params
        // must be set back for the change to take effect.
        ViewGroup.LayoutParams params = topSpacer.getLayoutParams();
        if (message.getReplyMessage() != null) {
            params.height = DeviceInfo.dpToPx(2.0F);
        } else {
            params.height = DeviceInfo.dpToPx(1.0F);
        }
        topSpacer.setLayoutParams(params);

        if (message.getMeta() != null && message.getMeta().getResourceType() != null) {
            // The last modifier takes precedence over the creator; if there is neither, the name
            // and icon keep whatever they showed before.
            if (message.getMeta().getLastModifier() != null) {
                Message.User user = message.getMeta().getLastModifier();
                creatorNameView.setText(user.getName());
                loadCreatorIcon(LiveChatUtil.getString(user.getId()));
            } else if (message.getMeta().getCreator() != null) {
                Message.User user = message.getMeta().getCreator();
                creatorNameView.setText(user.getName());
                loadCreatorIcon(LiveChatUtil.getString(user.getId()));
            }
            String resourceType = message.getMeta().getResourceType();
            // Only the type "article", in any letter case, sets a type label; for any other type
            // the label is left unchanged.
            if (resourceType != null && resourceType.equalsIgnoreCase("article")) {
                resourceTypeView.setText(resourceTypeView.getContext().getResources().getString(R.string.livechat_common_article));
            }
            String resourceTitle = message.getMeta().getResourceTitle();
            resourceTitleView.setText(resourceTitle);

            String clientTime = message.getFormattedClientTime();
            timeView.setText(clientTime);
        }

        // New dispatchers with code 12 are attached to both the container and the layout on each
        // bind.
        cardContainer.setOnClickListener(new ClickDispatcher(this, 12));
        resourceLayout.setOnClickListener(new ClickDispatcher(this, 12));
    }

    public void loadCreatorIcon(String operatorId) {
        ImageView imageView = creatorIcon;
        // The view's background drawable is tinted with the theme background colour, so the view
        // must have a background.
        imageView.getBackground().setColorFilter(ColorUtils.getThemeColor(imageView.getContext(), R.attr.siq_backgroundcolor), PorterDuff.Mode.SRC_ATOP);

        // Default operator avatar matching the current theme, shown until the real one loads
        Drawable inlineMessageIcon;
        String themeMode = ColorUtils.getThemeMode(imageView.getContext());
        // equalsIgnoreCase is called on the constant, so a null theme mode falls through to the
        // light avatar.
        if ("DARK".equalsIgnoreCase(themeMode)) {
            inlineMessageIcon = androidx.core.content.ContextCompat.getDrawable(imageView.getContext(), R.drawable.salesiq_operator_default_dark);
        } else {
            inlineMessageIcon = androidx.core.content.ContextCompat.getDrawable(imageView.getContext(), R.drawable.salesiq_operator_default_light);
        }
        imageView.setImageDrawable(inlineMessageIcon);

        // With a null id only the default avatar is shown; otherwise the avatar URL is loaded and
        // the default drawable serves as both placeholder and listener fallback.
        if (operatorId != null) {
            String icon = OperatorAvatars.getUrl(operatorId, false);
            Drawable drawable = inlineMessageIcon;
            ImageLoader.loadImage(imageView, icon, null, true, true, new ImageLoadListener(this, inlineMessageIcon), null, drawable, operatorId, null, 3584);
        }
    }
}
