package tasks;

import app.chat.card.PhoneCardHolder;

/** Work posted to a card's view once it has its text; the kind says which card and what. */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                // The phone card's number field: the cursor goes after the restored number.
                PhoneCardHolder holder = (PhoneCardHolder) target;
                holder.phoneEditText.setSelection(holder.phoneEditText.getText().length());
                return;
            default:
                throw new IllegalStateException("No work of kind " + kind);
        }
    }
}
