/*
 * Opens the articles screen for the message bound to an ArticlesButtonHolder. It passes the
 * message meta as JSON in the fragment arguments and adds the fragment over a frame layout with a
 * back-stack entry, so back removes it.
 */
package app.chat.card;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.simpfy.R;

import app.network.ExtrasSerializer;
import articles.ArticleCallback;
import conversation.ArticlesFragment;

public final class ShowArticlesRunnable implements Runnable {
    public final ArticlesButtonHolder holder;

    public ShowArticlesRunnable(ArticlesButtonHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ArticlesButtonHolder buttonHolder = this.holder;
        // The button's context must be an AppCompatActivity, or this cast throws.
        FragmentManager fragmentManager = ((androidx.appcompat.app.AppCompatActivity) buttonHolder.articlesButton.getContext()).getSupportFragmentManager();
        ArticlesFragment articlesFragment = new ArticlesFragment();
        articlesFragment.callback = new ArticleCallback(this, 14);
        Bundle bundle = new Bundle();
        bundle.putString("data", ExtrasSerializer.serializer.toJson(buttonHolder.currentMessage.getMeta()));
        articlesFragment.setArguments(bundle);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.siq_articles_framelayout, articlesFragment, null);
        transaction.addToBackStack(null);
        // Allowing state loss keeps the delayed commit from throwing if the activity saved its
        // state during the wait.
        transaction.commitAllowingStateLoss();
    }
}
