/*
 * Wraps a bound method reference as a no-argument function: invoking it calls webTraceProperties
 * on the receiver and returns that result.
 */
package app.web;

import app.login.WebScreenModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The bound reference model::webTraceProperties (kind 1). */
public final class TracePropertiesRef extends FunctionReferenceImpl implements Function0 {

    public final int kind;

    public TracePropertiesRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The receiver must be a WebScreenModel, or this cast throws.
        return ((WebScreenModel) this.receiver).webTraceProperties();
    }
}
