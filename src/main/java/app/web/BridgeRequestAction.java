/*
 * When the handler suspends, the body runs in two passes: the first calls the handler and returns
 * the suspension marker, and the second is entered with the handler's result. Each finished
 * request sends exactly one message back; cancellation sends none.
 */
package app.web;

import android.util.Log;

import com.openvision.come.model.BridgeCode;
import com.openvision.come.model.BridgeMessage;
import com.openvision.come.model.BridgeMeta;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Runs the handler of a page request (kind 6) and answers it: a response carrying the handler's result, or an
// error when the handler fails, each linked to the request id through its meta.
public final class BridgeRequestAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public final Function3 handler;

    public final BridgeMessage message;

    public final WebBridge bridge;

    /**
     * It is 0 until the handler is called and 1 after, which keeps a resumed body from calling the
     * handler a second time.
     */
    public int label;

    public BridgeRequestAction(Function3 handler, BridgeMessage message, WebBridge bridge, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.handler = handler;
        this.message = message;
        this.bridge = bridge;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BridgeRequestAction) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BridgeRequestAction(handler, message, bridge, continuation, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object data;
        try {
            // A failed resume throws here and is answered below as a handler error.
            ResultKt.throwOnFailure(result);
            if (label == 0) {
                // The handler suspends by returning the marker; it resumes this body with its result.
                label = 1;
                result = handler.invoke(message.getData(), message, this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            }
            // Reached directly on a plain return, or on resume with the value the handler resumed
            // with.
            data = result;
        } catch (CancellationException e) {
            // Cancellation gets no answer; it propagates so the coroutine ends.
            throw e;
        } catch (Exception e) {
            Log.e(bridge.tag, "Handler failed: " + message.getAction(), e);
            // The error text is String.valueOf of the exception's message, so an exception without
            // a message sends "null"; every reply gets a fresh id from bridge.nextId().
            bridge.sendToWeb(new BridgeMessage(bridge.nextId(), "error", message.getAction(), MapsKt.mapOf(new kotlin.Pair("code", BridgeCode.HANDLER_ERROR.getCode()), new kotlin.Pair("message", String.valueOf(e.getMessage()))), new BridgeMeta(null, null, message.getId(), 3, null)));
            return Unit.INSTANCE;
        }
        // The handler's result, null included, becomes the response data as it is.
        bridge.sendToWeb(new BridgeMessage(bridge.nextId(), "response", message.getAction(), data, new BridgeMeta(null, null, message.getId(), 3, null)));
        return Unit.INSTANCE;
    }
}
