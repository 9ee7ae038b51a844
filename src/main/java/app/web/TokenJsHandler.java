package app.web;

// Written with the app state it reads (next stage).
public final class TokenJsHandler extends i4.i_2 implements p4.f_2 {

    public final int kind;

    public TokenJsHandler(int arity, g4.c_2 continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        throw new UnsupportedOperationException("kind " + kind);
    }

    @Override
    public final Object n(Object result) {
        throw new UnsupportedOperationException("kind " + kind);
    }
}
