package app.chat.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One row of the phone card's country picker: the country's name and dialling code. */
public final class CountryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout parent;
    public TextView name;

    public CountryViewHolder(View itemView) {
        super(itemView);
    }
}
