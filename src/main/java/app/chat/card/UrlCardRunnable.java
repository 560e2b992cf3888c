package app.chat.card;

/** Runs after the URL card's field got its text: puts the cursor at its end. */
public final class UrlCardRunnable implements Runnable {
    public final UrlCardHolder holder;
    public final int kind;

    public UrlCardRunnable(UrlCardHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.urlEditText.setSelection(holder.urlEditText.getText().length());
    }
}
