/*
 * Opens ArticlesFragment over the articles container for a time-slot card. It passes the message
 * meta as JSON under "data", plus an ArticlesCallbackHolder that sends the picked slot back as the
 * card's answer.
 */
package app.chat.card;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.simpfy.R;

import app.network.ExtrasSerializer;
import conversation.ArticlesFragment;
import androidx.appcompat.app.AppCompatActivity;

public final class OpenArticlesRunnable implements Runnable {
    public final TimeSlotViewHolder holder;

    public OpenArticlesRunnable(TimeSlotViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        final TimeSlotViewHolder holder = this.holder;
        // The button's context is cast to AppCompatActivity, so the card must sit in such an
        // activity or this throws ClassCastException.
        FragmentManager supportFragmentManager = ((AppCompatActivity) holder.button.getContext()).getSupportFragmentManager();
        ArticlesFragment articlesFragment = new ArticlesFragment();
        articlesFragment.callback = new ArticlesCallbackHolder(this);
        Bundle bundle = new Bundle();
        bundle.putString("data", ExtrasSerializer.serializer.toJson(holder.message.getMeta()));
        articlesFragment.setArguments(bundle);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.siq_articles_framelayout, articlesFragment, null);
        // Back navigation removes the fragment. commitAllowingStateLoss lets the commit proceed
        // even after the activity has saved its state.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
