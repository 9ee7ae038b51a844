package C;

import android.util.Log;

import app.web.WebBridge;

import com.openvision.come.model.BridgeCode;
import com.openvision.come.model.BridgeMessage;
import com.openvision.come.model.BridgeMeta;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Runs the handler of a page request (kind 6) and answers it: a response carrying the handler's result, or an
// error when the handler fails, each linked to the request id through its meta.
public final class J0_2 extends i4.i_2 implements p4.e {

    public final int kind;

    public final p4.f_2 handler;

    public final BridgeMessage message;

    public final WebBridge bridge;

    public int label;

    public J0_2(p4.f_2 handler, BridgeMessage message, WebBridge bridge, g4.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.handler = handler;
        this.message = message;
        this.bridge = bridge;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((J0_2) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 continuation, Object obj) {
        return new J0_2(handler, message, bridge, continuation, kind);
    }

    @Override
    public final Object n(Object result) {
        Object data;
        try {
            d5.b_2.H(result);
            if (label == 0) {
                // The handler suspends by returning the marker; it resumes this body with its result.
                label = 1;
                result = handler.invoke(message.getData(), message, this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
            }
            data = result;
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            Log.e(bridge.tag, "Handler failed: " + message.getAction(), e);
            bridge.sendToWeb(new BridgeMessage(bridge.nextId(), "error", message.getAction(), d4.y_2.O(new kotlin.Pair("code", BridgeCode.HANDLER_ERROR.getCode()), new kotlin.Pair("message", String.valueOf(e.getMessage()))), new BridgeMeta(null, null, message.getId(), 3, null)));
            return c4.n_2.a;
        }
        bridge.sendToWeb(new BridgeMessage(bridge.nextId(), "response", message.getAction(), data, new BridgeMeta(null, null, message.getId(), 3, null)));
        return c4.n_2.a;
    }
}
