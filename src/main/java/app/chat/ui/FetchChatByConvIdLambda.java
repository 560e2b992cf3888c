/*
 * Suspend block that resolves a chat and stores it in chatFragment.chat rather than returning it.
 * It tries the conversation id first, then falls back to LiveChatUtil.getChat on the same value,
 * using the literal trigger_temp_chid when the id is null.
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

public final class FetchChatByConvIdLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatFragment chatFragment;

    public final String convId;

    public FetchChatByConvIdLambda(ChatFragment chatFragment, String convId, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
        this.convId = convId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchChatByConvIdLambda(chatFragment, convId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FetchChatByConvIdLambda lambda = (FetchChatByConvIdLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        // The body's result is dropped and callers always get Unit, so they must read the resolved
        // chat from the fragment afterwards.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.Q(result);
        String convId = this.convId;
        SalesIQChat fromConvId = LiveChatUtil.getChatFromConvID(convId);
        if (fromConvId == null) {
            if (convId == null) {
                // For example, a null convId with no conversation match leads to
                // getChat("trigger_temp_chid"), while convId "abc" with no match leads to
                // getChat("abc").
                convId = "trigger_temp_chid";
            }
            fromConvId = LiveChatUtil.getChat(convId);
        }
        // This is written even when both lookups find nothing, replacing any chat the fragment
        // held before.
        this.chatFragment.chat = fromConvId;
        return Unit.INSTANCE;
    }
}
