/*
 * Supplies the image carousel of a card message, with one row per element of the card, each
 * showing that element's image. The adapter attaches one scroll listener to the owner's imagesList
 * on the first bind and detaches it when the adapter leaves its RecyclerView, so the listener
 * lives only while the adapter is attached. Binding errors are logged rather than thrown.
 */
package app.chat.card;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import app.mapview.lifecycle.ClickHandler;
import theme.ColorUtils;
import images.ImageLoader;
import views.ViewUtils;

public final class ImagesAdapter extends RecyclerView.Adapter {
    public final CardMessageViewHolder owner;
    public final List<Message.Meta.Element> elements;
    public final Message message;
    private RecyclerView.OnScrollListener scrollListener;

    public ImagesAdapter(CardMessageViewHolder cardMessageViewHolder, Message.Meta.DisplayCard card, Message message) {
        this.owner = cardMessageViewHolder;
        // The element list is read once at construction; getItemCount reports 0 while it is null.
        this.elements = card.getElements();
        this.message = message;
    }

    @Override
    public final int getItemCount() {
        List<Message.Meta.Element> list = this.elements;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageViewHolder imageViewHolder = new ImageViewHolder(ViewUtils.inflate(parent, R.layout.siq_widget_images_item, parent, false));
        View view = imageViewHolder.itemView;
        View imageContainer = (LinearLayout) view.findViewById(R.id.siq_chat_card_type_image);
        imageContainer.setBackgroundColor(ColorUtils.resolveColor(imageContainer.getContext(), R.attr.siq_backgroundcolor));
        View imageCard = (CardView) view.findViewById(R.id.siq_chat_card_type_image_layout);
        // The card's background drawable is tinted with the operator message color using SRC_ATOP,
        // which keeps the drawable's shape and replaces its color.
        imageCard.getBackground().setColorFilter(ColorUtils.resolveColor(imageCard.getContext(), R.attr.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
        imageViewHolder.imageView = (ImageView) view.findViewById(R.id.siq_chat_card_image);
        return imageViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        try {
            List<Message.Meta.Element> list = this.elements;
            // The holder's adapter position, not the position argument, picks the element; it is
            // -1 when the holder has no position, and list.get then throws into the catch below.
            int adapterPosition = imageViewHolder.getAdapterPosition();
            ImageView imageView = imageViewHolder.imageView;
            Message.Meta.Element element = list.get(adapterPosition);
            imageView.setVisibility(0);
            if (element.getImage() != null) {
                // With no image the loader is not called, and the view is cleared instead.
                ImageLoader.load(imageView, element.getImage());
            } else {
                imageView.setImageDrawable(null);
            }
            // Created lazily on the first bind that gets this far, so later binds do not add a
            // second listener.
            if (this.scrollListener == null) {
                this.scrollListener = new CarouselScrollListener(this, 1);
                this.owner.imagesList.addOnScrollListener(this.scrollListener);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        // Set outside the try so the image stays clickable even when binding the element failed.
        imageViewHolder.imageView.setOnClickListener(new ClickHandler(this, imageViewHolder, 17));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the field lets a bind after reattachment register a fresh listener.
        if (this.scrollListener != null) {
            this.owner.imagesList.removeOnScrollListener(this.scrollListener);
            this.scrollListener = null;
        }
    }
}
