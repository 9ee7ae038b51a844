/*
 * The coroutine body for a page event. It calls the handler with the message's data and the
 * message, and returns Unit however the handler ends. Cancellation is rethrown so the coroutine
 * stops; any other exception is logged under ComeAppBridge with the action name and then
 * swallowed.
 */
package app.web;

import android.util.Log;

import com.openvision.come.model.BridgeMessage;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Runs the handler of a page event (kind 9); an event gets no answer, so a failure is only logged.
public final class BridgeEventAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public final Function3 handler;

    public final BridgeMessage message;

    /**
     * It is 0 before the handler runs and 1 once the handler has been called; on resume with 1,
     * the body skips the call and finishes.
     */
    public int label;

    public BridgeEventAction(Function3 handler, BridgeMessage message, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BridgeEventAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BridgeEventAction(handler, message, continuation, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            if (label == 0) {
                label = 1;
                Object outcome = handler.invoke(message.getData(), message, this);
                // The handler suspended; it resumes this body later, and the value it resumes with
                // is dropped, since events send nothing back.
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            Log.e("ComeAppBridge", "Event handler failed: " + message.getAction(), e);
        }
        return Unit.INSTANCE;
    }
}
