package app.auth;

// Written with the app state it reads (next stage).
public final class GuestLoginHandler extends i4.i_2 implements p4.f_2 {

    public GuestLoginHandler(int arity, g4.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        throw new UnsupportedOperationException("guestLogin");
    }

    @Override
    public final Object n(Object result) {
        throw new UnsupportedOperationException("guestLogin");
    }
}
