package livechat.widgets;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The location picker's suggestion list as the picker and its broadcast receiver see it: the
 * suggestions shown (locations), replaced wholesale on each search. LocationAdapter draws them.
 */
public abstract class LocationListAdapter extends RecyclerView.Adapter {
    public ArrayList locations;
}
