package dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Stands in for the AppCompat alert-dialog builder as callers reach into it: its parameters
 * (here the custom view) set directly, then create() hands them to the real builder.
 */
public class DialogBuilder {
    public final Params params = new Params();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(context).setView(params.customView).create();
    }

    /** The builder's parameters. */
    public static class Params {
        public View customView;
    }
}
