/*
 * Suspend block triggered with MessageSyncData that ignores the data and reads the current list
 * from the view model's messages state flow. It updates the input from that list, then refreshes
 * the messages.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SyncMessagesLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public SyncMessagesLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncMessagesLambda(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object syncData, Object completion) {
        // The sync data is cast and then discarded by create, and the return is always Unit.
        SyncMessagesLambda lambda = (SyncMessagesLambda) create((MessageSyncData) syncData, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        ChatFragment chatFragment = this.chatFragment;
        List value = (List) chatFragment.getChatViewModel().getMessagesStateFlow().getValue();
        // A null state value skips only the input update; refreshMessages still runs afterwards.
        if (value != null) {
            ChatFragment.updateInputFromMessages(chatFragment, value);
        }
        chatFragment.refreshMessages();
        return Unit.INSTANCE;
    }
}
