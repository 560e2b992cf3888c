/*
 * Shows a chat message with an optional image and, on the last message of a chat whose status is
 * 2, 5 or 6, a phone-number input card with a country-code selector. On every keystroke, the typed
 * text and the shown country code are written into the shared ChatAdapter's inputValues map under
 * "value" and "ccode". bindMessage then restores that draft, or else the input card's preset, or
 * else an empty field with a code taken from the network or locale country. The number is checked
 * against a phone pattern at bind time, and the send button is wired to TelephoneSubmitListener.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import chat.messages.info.ChatAdapter;
import device.DeviceInfo;
import views.ViewUtils;
import theme.ColorUtils;
import images.ImageLoader;
import json.JsonUtils;
import tasks.IndexedRunnable;
import app.mapview.lifecycle.ClickHandler;

public final class PhoneCardHolder extends BaseMessageHolder implements TextWatcher {
    public final ImageView cardImage;
    public final LinearLayout countryCodeLayout;
    public final TextView countryCodeText;
    public final ImageView countryCodeDropdown;
    public final EditText phoneEditText;
    public final LinearLayout phoneParent;
    public final RelativeLayout sendButton;
    public final TextView errorView;
    public final TextView timeText;
    /**
     * This adapter's inputValues map holds the in-progress draft between binds. UrlCardHolder
     * keeps its draft in a field of the same name.
     */
    public final ChatAdapter inputState;
    /**
     * Set from the handler argument, which is separate from the chatFragment passed to the base
     * constructor.
     */
    public final ChatFragment actionHandler;

    public PhoneCardHolder(ConstraintLayout view, ConstraintLayout recyclelayout, ChatFragment handler, ChatAdapter chatAdapter, ChatFragment chatFragment) {
        super(view, chatFragment);
        // containerLayout is inherited and is set to the recycle layout rather than to the card's
        // own view.
        this.containerLayout = recyclelayout;
        actionHandler = handler;
        inputState = chatAdapter;
        cardImage = view.findViewById(R.id.siq_chat_card_image);
        countryCodeLayout = view.findViewById(R.id.siq_chat_card_input_ccode);
        countryCodeText = view.findViewById(R.id.siq_chat_card_input_ccode_text);
        countryCodeText.setTypeface(DeviceInfo.getFonts().regular);
        countryCodeDropdown = view.findViewById(R.id.siq_chat_card_input_ccode_dropdown);
        phoneEditText = view.findViewById(R.id.siq_chat_card_input_phone_edittext);
        // The field starts with a 4dp rounded background in the card button colour. bindMessage
        // replaces it with a 3dp one whenever the input card is shown.
        phoneEditText.setBackground(ColorUtils.getRoundedDrawable(ColorUtils.getAttrColor(phoneEditText.getContext(), R.attr.siq_chat_card_button_backgroundcolor), DeviceInfo.dpToPx(4.0f), 0, 0));
        phoneEditText.setTypeface(DeviceInfo.getFonts().regular);
        registerInput(phoneEditText);
        phoneParent = view.findViewById(R.id.siq_chat_card_input_phone_parent);
        sendButton = view.findViewById(R.id.siq_chat_card_input_send_button);
        errorView = view.findViewById(R.id.siq_chat_card_input_errorview);
        errorView.setTypeface(DeviceInfo.getFonts().regular);
        timeText = view.findViewById(R.id.siq_input_phone_timetextview);
        timeText.setTypeface(DeviceInfo.getFonts().regular);
    }

    /** The country picker's search field, styled as the card's own field. */
    public void bindSearchInput(EditText searchInput) {
        // Applies the same regular font and 4dp rounded background that the constructor gives
        // phoneEditText.
        searchInput.setTypeface(DeviceInfo.getFonts().regular);
        searchInput.setBackground(ColorUtils.getRoundedDrawable(ColorUtils.getAttrColor(searchInput.getContext(), R.attr.siq_chat_card_button_backgroundcolor), DeviceInfo.dpToPx(4.0f), 0, 0));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An existing map is reused, so other entries already in it survive. A new map is created
        // only when none is stored yet.
        Hashtable<String, String> value = inputState.inputValues;
        if (value == null)
            value = new Hashtable<>();

        value.put("value", s.toString());
        // The country code is read from the label at each keystroke. A code picked after the last
        // keystroke is therefore not in the map until the text changes again.
        value.put("ccode", countryCodeText.getText().toString());
        inputState.inputValues = value;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides a shown validation error. The error comes back only through a later call
        // to showPhoneError.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);
        ChatAdapter.setMessageText(this.getMessageTextView(), message.getContent(), message, this.isIncoming(), !message.isLastMessage());

        countryCodeDropdown.setColorFilter(ColorUtils.getAttrColor(countryCodeDropdown.getContext(), R.attr.siq_dropdown_downarrow_iconcolor));

        boolean displayCardHide = true;
        // The image is shown only when meta, its display card and ViewUtils' image for the message
        // are all non-null. displayCardHide records the result for the time view.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null || ViewUtils.getDisplayCardImage(message) == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(cardImage, message.getMeta().getDisplayCard().getImage(), 10);
            displayCardHide = false;
        }
        // The click listener is attached even when the image is hidden.
        cardImage.setOnClickListener(new ClickHandler(PhoneCardHolder.this, message, 10));

        boolean inputCardHide = true;
        // The input row appears only on the last message, for a non-null chat whose status is 2, 5
        // or 6, and only when meta carries an input card. Otherwise the row is hidden.
        if (message.isLastMessage() && (chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) && message.getMeta() != null && message.getMeta().getInputCard() != null) {
            phoneParent.setVisibility(View.VISIBLE);
            String placeHolder = message.getMeta().getInputCard().getPlaceholder();
            phoneEditText.setHint(placeHolder);

            String value = null;
            String countryCodeValue = null;
            // The field is filled from three sources in order: the draft in the adapter map, then
            // the input card's preset value or country code, then an empty field with the default
            // code.
            Hashtable<String, String> phoneHash = inputState.inputValues;

            if (phoneHash != null) {
                value = phoneHash.get("value");
                countryCodeValue = phoneHash.get("ccode");
            }
            final ArrayList<com.zoho.livechat.android.models.Country> countryCodeList = ColorUtils.getCountryCodeList();
            // A draft counts only when its value is non-empty. Its ccode is shown as stored, and a
            // missing ccode leaves the label blank.
            if (value != null && value.length() > 0) {
                phoneEditText.setText(value);
                phoneEditText.setSelection(phoneEditText.getText().toString().length());
                countryCodeText.setText(countryCodeValue);
            } else if (message.getMeta() != null && message.getMeta().getInputCard() != null && (message.getMeta().getInputCard().getValue() != null || message.getMeta().getInputCard().getCountryCode() != null)) {
                String existing_cCode;
                Hashtable<String, String> phone = new Hashtable<>();
                value = message.getMeta().getInputCard().getValue();
                if (value != null) {
                    // Every occurrence of the preset code is removed from a preset number that
                    // contains it. For example, value "+15550100" with code "+1" leaves "5550100"
                    // in the field, while "+1" goes to the label.
                    if (message.getMeta().getInputCard().getCountryCode() != null && value.contains(message.getMeta().getInputCard().getCountryCode())) {
                        value = value.replace(message.getMeta().getInputCard().getCountryCode(), "");
                    }
                    phone.put("value", value);
                }
                // Without a preset code, the label falls back to getDefaultCountryCode, but that
                // fallback is not stored in the map.
                if (message.getMeta().getInputCard().getCountryCode() != null) {
                    phone.put("ccode", message.getMeta().getInputCard().getCountryCode());
                    existing_cCode = message.getMeta().getInputCard().getCountryCode();
                } else {
                    existing_cCode = getDefaultCountryCode();
                }
                // Storing the preset makes it the draft for later binds once it has a non-empty
                // value. With only a code preset, value stays null, the field is cleared, and the
                // next bind lands in this branch again.
                inputState.inputValues = phone;
                phoneEditText.setText(value);
                phoneEditText.setSelection(phoneEditText.getText().toString().length());
                countryCodeText.setText(existing_cCode);
            } else {
                phoneEditText.setText(null);
                countryCodeText.setText(getDefaultCountryCode());
            }

            // Posted to the field's message queue, so it runs after this bind returns.
            phoneEditText.post(new IndexedRunnable(PhoneCardHolder.this, 29));

            boolean error;
            String phone = phoneEditText.getText().toString().trim();
            // Empty text is not an error. Otherwise the whole trimmed text must match one of two
            // forms. The first is an optional "+" and up to three digits, then groups of 3, 3 and
            // 4–5 digits with optional separators and an optional x extension. The second is a
            // bare run of 8 to 11 digits. For example, "555-010-0123" passes, while "12345" fails
            // and shows the error.
            error = !(phone.length() <= 0 || Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(phone).matches());

            // meta is non-null here because the branch condition already checked it.
            showPhoneError(error, message.getMeta());

            BaseMessageHolder.focusInput(phoneEditText);

            // These 3dp backgrounds are redrawn on every bind, replacing the field's 4dp
            // constructor background.
            setRoundedBackground(sendButton, DeviceInfo.dpToPx(3.0f), R.attr.colorAccent);
            setRoundedBackground(phoneEditText, DeviceInfo.dpToPx(3.0f), R.attr.siq_chat_card_button_backgroundcolor);
            setRoundedBackground(countryCodeLayout, DeviceInfo.dpToPx(3.0f), R.attr.siq_chat_card_button_backgroundcolor);

            sendButton.setOnClickListener(new TelephoneSubmitListener(PhoneCardHolder.this, message));
            // The country picker is given the full list from ColorUtils.
            countryCodeLayout.setOnClickListener(new ClickHandler(PhoneCardHolder.this, countryCodeList, 11));

            inputCardHide = false;

        } else {
            phoneParent.setVisibility(View.GONE);
        }
        // Passes true only when neither the image nor the input card is shown.
        bindTimeView(message, displayCardHide && inputCardHide, timeText);
    }

    /**
     * meta must be non-null. When meta has no input card, the error view is made visible but keeps
     * whatever text it already had.
     */
    public void showPhoneError(boolean error, Message.Meta meta) {
        if (error) {
            errorView.setVisibility(View.VISIBLE);
            if (meta.getInputCard() != null) {
                List<String> errorList = meta.getInputCard().getError();
                if (errorList != null && errorList.size() > 0) {
                    // The first error string supplied with the input card is used. A null or empty
                    // list falls back to the app's phone error string.
                    errorView.setText(String.valueOf(errorList.get(0)));
                } else {
                    errorView.setText(R.string.livechat_messages_prechatform_traditional_phone_error);
                }
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a dialing code from the network country ISO, then from the device locale's country,
     * and finally falls back to "+1".
     */
    public String getDefaultCountryCode() {
        String defaultCountryCode = null;
        String iso = null;
        try {
            // Any exception while reading telephony or configuration is logged, and the lookup
            // continues with whatever iso holds at that point.
            TelephonyManager manager = (TelephonyManager) phoneEditText.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (manager != null) {
                iso = manager.getNetworkCountryIso();
            }

            // A null or empty ISO falls back to the locale. Any other value, including one missing
            // from the map, goes straight to the lookup.
            if (iso == null || iso.length() == 0) {
                Resources resources = phoneEditText.getContext().getResources();
                Configuration config = resources.getConfiguration();
                Locale siq_locale = config.locale;
                String localeCountryCode = siq_locale.getCountry();
                iso = localeCountryCode;
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        // Lazily built map of ISO country codes to dialing codes
        if (ColorUtils.countryCodes == null) {
            ColorUtils.countryCodes = (Hashtable) JsonUtils.parse("{\"TL\":\"+670\",\"TK\":\"+690\",\"TJ\":\"+992\",\"TH\":\"+66\",\"TG\":\"+228\",\"GY\":\"+592\",\"TD\":\"+235\",\"TC\":\"+1-649\",\"GW\":\"+245\",\"GU\":\"+1-671\",\"GT\":\"+502\",\"GR\":\"+30\",\"GQ\":\"+240\",\"GP\":\"+590\",\"SZ\":\"+268\",\"SY\":\"+963\",\"GN\":\"+224\",\"SX\":\"+599\",\"GM\":\"+220\",\"GL\":\"+299\",\"SV\":\"+503\",\"ST\":\"+239\",\"GI\":\"+350\",\"SS\":\"+211\",\"GH\":\"+233\",\"SR\":\"+597\",\"GG\":\"+44-1481\",\"GF\":\"+594\",\"GE\":\"+995\",\"GD\":\"+1-473\",\"SO\":\"+252\",\"SN\":\"+221\",\"SM\":\"+378\",\"GB\":\"+44\",\"SL\":\"+232\",\"GA\":\"+241\",\"SK\":\"+421\",\"SJ\":\"+47\",\"SI\":\"+386\",\"SH\":\"+290\",\"SG\":\"+65\",\"SE\":\"+46\",\"SD\":\"+249\",\"SC\":\"+248\",\"SB\":\"+677\",\"SA\":\"+966\",\"FR\":\"+33\",\"FO\":\"+298\",\"FM\":\"+691\",\"RW\":\"+250\",\"FK\":\"+500\",\"FJ\":\"+679\",\"RU\":\"+7\",\"FI\":\"+358\",\"RS\":\"+381\",\"RO\":\"+40\",\"RE\":\"+262\",\"ET\":\"+251\",\"ES\":\"+34\",\"ER\":\"+291\",\"EH\":\"+212\",\"EG\":\"+20\",\"EE\":\"+372\",\"EC\":\"+593\",\"DZ\":\"+213\",\"QA\":\"+974\",\"DO\":\"+1-809\",\"PY\":\"+595\",\"DM\":\"+1-767\",\"PW\":\"+680\",\"DK\":\"+45\",\"DJ\":\"+253\",\"PT\":\"+351\",\"PS\":\"+970\",\"PR\":\"+1-787\",\"DE\":\"+49\",\"PN\":\"+870\",\"PM\":\"+508\",\"PL\":\"+48\",\"PK\":\"+92\",\"PH\":\"+63\",\"PG\":\"+675\",\"CZ\":\"+420\",\"PF\":\"+689\",\"CY\":\"+357\",\"PE\":\"+51\",\"CX\":\"+61\",\"CW\":\"+599\",\"CV\":\"+238\",\"CU\":\"+53\",\"PA\":\"+507\",\"CR\":\"+506\",\"CO\":\"+57\",\"CN\":\"+86\",\"CM\":\"+237\",\"CL\":\"+56\",\"CK\":\"+682\",\"CI\":\"+225\",\"CH\":\"+41\",\"CG\":\"+242\",\"CF\":\"+236\",\"CD\":\"+243\",\"CC\":\"+61\",\"OM\":\"+968\",\"CA\":\"+1\",\"BZ\":\"+501\",\"BY\":\"+375\",\"BW\":\"+267\",\"BT\":\"+975\",\"BS\":\"+1-242\",\"BR\":\"+55\",\"BQ\":\"+599\",\"BO\":\"+591\",\"NZ\":\"+64\",\"BN\":\"+673\",\"BM\":\"+1-441\",\"BL\":\"+590\",\"BJ\":\"+229\",\"NU\":\"+683\",\"BI\":\"+257\",\"BH\":\"+973\",\"BG\":\"+359\",\"NR\":\"+674\",\"BF\":\"+226\",\"BE\":\"+32\",\"NP\":\"+977\",\"BD\":\"+880\",\"NO\":\"+47\",\"BB\":\"+1-246\",\"BA\":\"+387\",\"NL\":\"+31\",\"ZW\":\"+263\",\"NI\":\"+505\",\"NG\":\"+234\",\"AZ\":\"+994\",\"NF\":\"+672\",\"NE\":\"+227\",\"AX\":\"+358-18\",\"AW\":\"+297\",\"NC\":\"+687\",\"ZM\":\"+260\",\"AU\":\"+61\",\"NA\":\"+264\",\"AT\":\"+43\",\"AS\":\"+1-684\",\"AR\":\"+54\",\"MZ\":\"+258\",\"AO\":\"+244\",\"MY\":\"+60\",\"AM\":\"+374\",\"MX\":\"+52\",\"AL\":\"+355\",\"MW\":\"+265\",\"MV\":\"+960\",\"MU\":\"+230\",\"ZA\":\"+27\",\"AI\":\"+1-264\",\"MT\":\"+356\",\"MS\":\"+1-664\",\"AG\":\"+1-268\",\"MR\":\"+222\",\"AF\":\"+93\",\"MQ\":\"+596\",\"AE\":\"+971\",\"MP\":\"+1-670\",\"AD\":\"+376\",\"MO\":\"+853\",\"MN\":\"+976\",\"MM\":\"+95\",\"ML\":\"+223\",\"MK\":\"+389\",\"YT\":\"+262\",\"MH\":\"+692\",\"MG\":\"+261\",\"MF\":\"+590\",\"ME\":\"+382\",\"MD\":\"+373\",\"MC\":\"+377\",\"MA\":\"+212\",\"LY\":\"+218\",\"YE\":\"+967\",\"LV\":\"+371\",\"LU\":\"+352\",\"LT\":\"+370\",\"LS\":\"+266\",\"LR\":\"+231\",\"LK\":\"+94\",\"LI\":\"+423\",\"LC\":\"+1-758\",\"LB\":\"+961\",\"LA\":\"+856\",\"KZ\":\"+7\",\"KY\":\"+1-345\",\"KW\":\"+965\",\"KR\":\"+82\",\"KP\":\"+850\",\"KN\":\"+1-869\",\"KM\":\"+269\",\"KI\":\"+686\",\"KH\":\"+855\",\"WS\":\"+685\",\"KG\":\"+996\",\"KE\":\"+254\",\"WF\":\"+681\",\"JP\":\"+81\",\"JO\":\"+962\",\"JM\":\"+1-876\",\"VU\":\"+678\",\"JE\":\"+44-1534\",\"VN\":\"+84\",\"VI\":\"+1-340\",\"VG\":\"+1-284\",\"VE\":\"+58\",\"VC\":\"+1-784\",\"VA\":\"+379\",\"IT\":\"+39\",\"IS\":\"+354\",\"IR\":\"+98\",\"IQ\":\"+964\",\"IO\":\"+246\",\"UZ\":\"+998\",\"IN\":\"+91\",\"UY\":\"+598\",\"IM\":\"+44-1624\",\"IL\":\"+972\",\"US\":\"+1\",\"IE\":\"+353\",\"ID\":\"+62\",\"UM\":\"+1\",\"UG\":\"+256\",\"UA\":\"+380\",\"HU\":\"+36\",\"HT\":\"+509\",\"HR\":\"+385\",\"TZ\":\"+255\",\"HN\":\"+504\",\"TW\":\"+886\",\"TV\":\"+688\",\"HK\":\"+852\",\"TT\":\"+1-868\",\"TR\":\"+90\",\"TO\":\"+676\",\"TN\":\"+216\",\"TM\":\"+993\"}");
        }
        // The map lives in a static field of ColorUtils, so it is parsed once and then shared by
        // every holder.
        Hashtable<String, String> codes = ColorUtils.countryCodes;

        // TelephonyManager reports the ISO in lower case. Uppercasing with Locale.ROOT makes it
        // match the map's upper-case keys whatever the device language.
        if (iso != null && codes.containsKey(iso.toUpperCase(Locale.ROOT))) {
            defaultCountryCode = codes.get(iso.toUpperCase(Locale.ROOT));
        }

        // A null ISO, a country missing from the map, or a blank mapped value all end at "+1".
        if (defaultCountryCode == null || defaultCountryCode.trim().length() == 0)
            defaultCountryCode = "+1";

        return defaultCountryCode;
    }
}
