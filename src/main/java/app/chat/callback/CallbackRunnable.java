/*
 * Wraps one deferred action in a Runnable, with the branch chosen by kind, so it can be posted or
 * submitted and run later. The two generic constructors store the same fields and differ only in
 * parameter order; the third always sets kind 3. When run, kinds 0 to 2 send a failure to a
 * ResultCallback, using LiveChatUtil.getString(index) as the code and second as the message. Kind
 * 3 sets a bottom sheet's state, kind 4 records one input's result into an AggregateFuture, and
 * kind 5 dispatches an activity result. Any other kind sets a text view's typeface.
 */
package app.chat.callback;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.activity.result.ActivityResultRegistry;

import app.multiplex.Adapter;

import callbacks.ResultCallback;

import futures.AggregateFuture;
import futures.Futures;

import holders.TargetHolder;

import com.google.common.util.concurrent.ListenableFuture;

public final class CallbackRunnable implements Runnable {
    /**
     * kind picks the branch in run, and first and second are cast differently in each branch, so
     * the objects passed in must match the kind.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;

    public CallbackRunnable(final Object first, final int index, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.index = index;
        this.second = second;
    }

    /**
     * Callers must pick the constructor whose parameter order matches their arguments, because
     * both take two Objects, an int and a kind.
     */
    public CallbackRunnable(final Object second, final Object first, final int index, final int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.index = index;
    }

    /**
     * index becomes the state passed to setState when this runs.
     */
    public CallbackRunnable(final BottomSheetBehavior behavior, final View view, final int n) {
        this.kind = 3;
        this.first = behavior;
        this.second = view;
        this.index = n;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultHolder) ((Adapter) this.first).target).resultCallback.onFailure(LiveChatUtil
                        .getString(this.index), (String) this.second, null);
                break;
            case 1:
                ((ResultCallback) ((TargetHolder) this.first).target).onFailure(LiveChatUtil
                        .getString(this.index), (String) this.second, null);
                break;
            case 2:
                FlagGuard res = (FlagGuard) this.first;
                ResultCallback resultSink = res.resultSink;
                // The flag is set before the sink is called, so a second run sharing the same
                // flags array reports nothing; a null sink skips reporting and leaves the flag
                // unchanged.
                if (resultSink != null && !res.flags[0]) {
                    res.flags[0] = true;
                    resultSink.onFailure(LiveChatUtil.getString(this.index),
                            (String) this.second,
                            null);
                }
                break;
            case 3:
                ((BottomSheetBehavior) this.first).setState(this.index);
                break;
            case 4:
                // In this branch, index is this input's slot in the aggregate's values list, and
                // second is the input future.
                final Future future = (ListenableFuture) this.second;
                final AggregateFuture aggregateFuture = (AggregateFuture) this.first;
                final AtomicInteger remainingFutures = aggregateFuture.remainingFutures;
                final ArrayList values = aggregateFuture.values;
                final boolean done = aggregateFuture.isDone();
                final boolean allMustSucceed = aggregateFuture.allMustSucceed;
                // A done aggregate or a null values list means it has already finished, so nothing
                // is stored and the countdown is not touched.
                if (!done && values != null) {
                    try {
                        com.bumptech.glide.c_2.j("Tried to set value from future which is not done", future.isDone());
                        // Futures.getDone reads the finished result without blocking; a cancelled
                        // or failed input throws instead, and the catches below sort the cases.
                        values.set(this.index, Futures.getDone(future));
                    } catch (final CancellationException ex) {
                        // When allMustSucceed is false, a cancelled or failed input is ignored and
                        // its slot is left unchanged.
                        if (allMustSucceed) {
                            aggregateFuture.cancel(false);
                        }
                    } catch (final ExecutionException ex2) {
                        if (allMustSucceed) {
                            aggregateFuture.completer.setException(ex2.getCause());
                        }
                    } catch (final RuntimeException ex3) {
                        if (allMustSucceed) {
                            aggregateFuture.completer.setException(ex3);
                        }
                    } catch (final Error error) {
                        // An Error fails the aggregate whatever allMustSucceed says.
                        aggregateFuture.completer.setException(error);
                    } finally {
                        // The last dependency to finish completes the aggregate
                        final int decrementAndGet = remainingFutures.decrementAndGet();
                        com.bumptech.glide.c_2.j("Less than 0 remaining futures", decrementAndGet >= 0);
                        if (decrementAndGet == 0) {
                            final ArrayList values2 = aggregateFuture.values;
                            if (values2 != null) {
                                // The aggregate gets a new ArrayList, so later writes to values do
                                // not alter the delivered list.
                                aggregateFuture.completer.set(new ArrayList(values2));
                            } else {
                                com.bumptech.glide.c_2.j(null, aggregateFuture.isDone());
                            }
                        }
                    }
                    return;
                }
                com.bumptech.glide.c_2.j("Future was done before all dependencies completed", allMustSucceed);
                break;
            case 5:
                ((ActivityResultRegistry) this.second).dispatchResult(this.index, (Intent) this.first);
                break;
            default:
                ((TextView) this.second).setTypeface((Typeface) this.first, this.index);
                break;
        }
    }

}
