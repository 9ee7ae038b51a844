package C;

import android.util.Log;

import com.openvision.come.model.BridgeMessage;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

// Runs the handler of a page event (kind 9); an event gets no answer, so a failure is only logged.
public final class d1_2 extends i4.i_2 implements p4.e {

    public final int kind;

    public final p4.f_2 handler;

    public final BridgeMessage message;

    public int label;

    public d1_2(p4.f_2 handler, BridgeMessage message, g4.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((d1_2) l((g4.c_2) continuation, scope)).n(c4.n_2.a);
    }

    @Override
    public final g4.c_2 l(g4.c_2 continuation, Object obj) {
        return new d1_2(handler, message, continuation, kind);
    }

    @Override
    public final Object n(Object result) {
        try {
            d5.b_2.H(result);
            if (label == 0) {
                label = 1;
                Object outcome = handler.invoke(message.getData(), message, this);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return outcome;
                }
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            Log.e("ComeAppBridge", "Event handler failed: " + message.getAction(), e);
        }
        return c4.n_2.a;
    }
}
