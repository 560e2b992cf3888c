/*
 * Suspend block that returns the fragment's chat, preferring a match on conversationId and falling
 * back to a lookup by chatId. Both ids are read from the fragment when the body runs.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveChatLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public ResolveChatLambda(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResolveChatLambda(chatFragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A new instance is created per call with the scope ignored, and the resolved chat is
        // returned directly.
        return ((ResolveChatLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        ChatFragment chatFragment = this.chatFragment;
        SalesIQChat fromConvID = LiveChatUtil.getChatFromConvID(chatFragment.conversationId);
        // If conversationId matches, that chat is returned; only a null from the conversation
        // lookup leads to getChat(chatId), whose result is returned as is.
        if (fromConvID == null) {
            return LiveChatUtil.getChat(chatFragment.chatId);
        }
        return fromConvID;
    }
}
