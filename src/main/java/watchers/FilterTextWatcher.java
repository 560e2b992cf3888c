/*
 * Filters the country picker as the visitor types: the constructor copies the adapter's list once,
 * and each text change rebuilds the adapter's items from that copy and refreshes the list.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Locale;

import com.zoho.livechat.android.models.Country;

import livechat.widgets.PickerAdapter;

/**
 * The country picker's search field (kind 1): the list keeps the countries whose name or code
 * holds the typed text; an empty field shows them all again.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final PickerAdapter adapter;
    public final int kind;
    private final ArrayList all;

    public FilterTextWatcher(PickerAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
        // The copy is taken once, so every search filters the full list, not the last result;
        // items that are not an ArrayList leave nothing to filter.
        this.all = adapter.items instanceof ArrayList ? new ArrayList((ArrayList) adapter.items) : new ArrayList();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Names match ignoring case and surrounding spaces, so " FRA" matches "France"; dial codes
        // are compared as typed.
        String typed = s.toString().trim().toLowerCase(Locale.getDefault());
        ArrayList filtered = new ArrayList();
        for (Object item : all) {
            Country country = (Country) item;
            if (typed.isEmpty() || (country.name != null && country.name.toLowerCase(Locale.getDefault()).contains(typed))
                    || (country.dialCode != null && country.dialCode.contains(typed))) {
                filtered.add(country);
            }
        }
        // The adapter gets a new list each time, leaving the saved copy untouched.
        adapter.items = filtered;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
