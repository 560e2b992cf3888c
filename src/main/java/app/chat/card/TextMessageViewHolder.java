/*
 * Message holder that adds a public messageText field, set from outside the constructor.
 */
package app.chat.card;

import android.view.View;
import android.widget.TextView;

public final class TextMessageViewHolder extends BaseMessageHolder {
    
    public TextView messageText;
    
    public TextMessageViewHolder(View itemView) {
        super(itemView);
    }
}
