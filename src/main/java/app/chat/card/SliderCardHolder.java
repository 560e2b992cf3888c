/*
 * Binds a slider input card message: content text, an optional card image, and either a
 * single-thumb slider or a two-thumb range slider over the input card's list of values. Slider
 * positions are indexes into that list, stepping by 1 from 0 to the last index, and the labels at
 * both ends show the first and last values. The sliders appear only on the last message of a chat
 * in status 2, 5 or 6. cardType decides which of the two is shown, and showSelectedValue maps a
 * single-slider index back to its value text.
 */
package app.chat.card;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.List;

import app.task2.SdkUtils;
import chat.messages.info.ChatAdapter;
import theme.ColorUtils;
import dimens.DimenUtils;
import images.ImageLoader;
import views.ViewUtils;

public final class SliderCardHolder extends BaseMessageHolder {
    public TextView feedbackView;
    public TextView valueView;
    public LinearLayout contentContainer;
    public LinearLayout sliderContainer;
    public Slider slider;
    public RangeSlider rangeSlider;
    public ImageView imageView;
    public TextView minLabel;
    public TextView maxLabel;
    public ConstraintLayout container;
    /**
     * WidgetSlider selects the single slider; any other value selects the range slider.
     */
    public Message.Type cardType;


    /**
     * Without meta or an input card this returns a new empty list, which lets callers test
     * isEmpty.
     */
    public static List<String> valuesOf(Message message) {
        if (message.getMeta() != null && message.getMeta().getInputCard() != null) {
            return (List) message.getMeta().getInputCard().getValues();
        }
        return new ArrayList<>();
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        setBackgroundAttr(container, R.attr.siq_chat_message_backgroundcolor_operator);
        TextView contentView = getContentView();
        ChatAdapter.bindTextWithFooter(contentView, message.getContent(), message, isOperator(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        ImageView imageView = this.imageView;
        boolean feedbackOnly = false;
        // feedbackOnly starts as true when the image is hidden, and is forced to false below
        // whenever the sliders are shown.
        if (meta == null || message.getMeta().getDisplayCard() == null || ViewUtils.findInputCard(message) == null) {
            imageView.setVisibility(8);
            feedbackOnly = true;
        } else {
            imageView.setVisibility(0);
            ImageLoader.loadRounded(imageView, message.getMeta().getDisplayCard().getImage(), 10.0F);
        }

        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            sliderContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
            int mainColor = ColorUtils.resolveColor(itemView.getContext(), R.attr.siq_chat_card_slider_thumbcolor);
            // Track and inactive ticks use alpha variants of the thumb color; active ticks use a
            // variant of white.
            int unselectedColor = ColorUtils.withAlpha(mainColor, 14);
            int tickColor = ColorUtils.withAlpha(mainColor, 54);
            int tickActiveColor = ColorUtils.withAlpha(Color.WHITE, 54);
            List values = valuesOf(message);
            if (cardType == Message.Type.WidgetSlider) {
                SdkUtils.hideView(rangeSlider);
                SdkUtils.showView(slider);

                slider.setTickActiveTintList(ColorStateList.valueOf(tickActiveColor));
                slider.setTickInactiveTintList(ColorStateList.valueOf(tickColor));
                slider.setTickTintList(ColorStateList.valueOf(tickActiveColor));
                slider.setTrackTintList(ColorStateList.valueOf(unselectedColor));
                slider.setTrackActiveTintList(ColorStateList.valueOf(mainColor));
                slider.setTrackHeight(DimenUtils.dpToPx(4));
                slider.setThumbTintList(ColorStateList.valueOf(mainColor));
                slider.setThumbRadius(DimenUtils.dpToPx(8));
                slider.setHaloRadius(DimenUtils.dpToPx(18));
                slider.setLabelBehavior(2);
                slider.setStepSize(1f);
                slider.setValueFrom(0);
                // With values [Low, Mid, High] the range is 0 to 2, and stop k stands for
                // values.get(k).
                slider.setValueTo(values.size() - 1);
                if (message.getMeta() != null && message.getMeta().getInputCard() != null && message.getMeta().getInputCard().getDefaultValue() != null) {
                    // Position of the default value in the list, -1 if absent
                    int defaultIndex = -1;
                    int index = 0;
                    // Finds the first value equal to the default; with default Mid in [Low, Mid,
                    // High], defaultIndex becomes 1, while a default not in the list leaves -1 and
                    // the slider starts at 0.
                    for (Object value : values) {
                        if (message.getMeta().getInputCard().getDefaultValue().equals(value)) {
                            defaultIndex = index;
                            break;
                        }
                        index++;
                    }
                    if (defaultIndex > -1)
                        slider.setValue(defaultIndex);
                    else
                        slider.setValue(0f);
                } else
                    slider.setValue(0f);
                // Shows the value text for the starting position right away.
                showSelectedValue((int) slider.getValue());
            } else {
                SdkUtils.hideView(slider);
                SdkUtils.showView(rangeSlider);

                rangeSlider.setTickActiveTintList(ColorStateList.valueOf(tickActiveColor));
                rangeSlider.setTickInactiveTintList(ColorStateList.valueOf(tickColor));
                rangeSlider.setTickTintList(ColorStateList.valueOf(tickActiveColor));
                rangeSlider.setTrackTintList(ColorStateList.valueOf(unselectedColor));
                rangeSlider.setTrackActiveTintList(ColorStateList.valueOf(mainColor));
                rangeSlider.setTrackHeight(DimenUtils.dpToPx(4));
                rangeSlider.setThumbTintList(ColorStateList.valueOf(mainColor));
                rangeSlider.setThumbRadius(DimenUtils.dpToPx(8));
                rangeSlider.setHaloRadius(DimenUtils.dpToPx(18));
                rangeSlider.setLabelBehavior(2);
                rangeSlider.setStepSize(1f);
                rangeSlider.setValueFrom(0);
                rangeSlider.setValueTo(values.size() - 1);
                // The thumbs start on the first two stops only when at least two values exist.
                if(values.size()>1){
                    rangeSlider.setValues(0.0f,1.0f);
                }
                // A minimum separation of 1 keeps the two thumbs at least one stop apart.
                rangeSlider.setMinSeparationValue(1f);
            }
            // Reset so the footer gets false whenever the sliders are visible, even if the image
            // was hidden.
            feedbackOnly = false;
            if (!values.isEmpty()) {
                minLabel.setText(values.get(0).toString());
                maxLabel.setText(values.get(values.size() - 1).toString());
            }

        } else {
            // Outside those chats both containers are hidden, and feedbackOnly keeps the value the
            // image check gave it.
            contentContainer.setVisibility(View.GONE);
            sliderContainer.setVisibility(View.GONE);

        }
        bindFooter(message, feedbackOnly, feedbackView);
    }
    public final void showSelectedValue(int pos) {
        List values = valuesOf(currentMessage);
        // Only the single slider maps a position to one value; for the range slider nothing is
        // written, and an empty list skips the lookup.
        if (!values.isEmpty() && cardType == Message.Type.WidgetSlider) {
            // pos must be a valid index into values; bindMessage passes the slider value, which
            // lies between 0 and size minus 1.
            String selected = (String) values.get(pos);
            valueView.setText(selected);
        }
    }

    public SliderCardHolder(View view) {
        super(view);
    }
}
