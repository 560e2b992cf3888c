package app.chat.ui;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that returns the chat that has the fragment's chatId as any of its ids (a chat opened
 * by its acknowledgement key has a server chat id once started). The id is read when the block runs,
 * not when it is built.
 */
public final class ChatFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public ChatFetchCoroutine(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChatFetchCoroutine(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the blocks that return Unit, invoke hands back the fetched chat.
        return ((ChatFetchCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.c_2.Q(result);
        return LiveChatUtil.getChatWithAnyId(chatFragment.chatId);
    }
}
