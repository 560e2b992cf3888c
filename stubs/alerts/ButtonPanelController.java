package alerts;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Stands in for the AppCompat alert controller's button handler, whose fields are package-private:
 * the three buttons, the message each one sends when pressed, the dialog and the handler that
 * delivers them.
 */
public class ButtonPanelController {
    public View positiveButton;
    public View negativeButton;
    public View neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public final DialogInterface dialog;
    public final Handler handler;

    public ButtonPanelController(DialogInterface dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }
}
