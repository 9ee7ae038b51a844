package app.web;

// Written with the app state it reads (next stage).
public final class UpdateJsHandler extends i4.i_2 implements p4.f_2 {

    public final SessionState session;

    public final WebBridge bridge;

    public UpdateJsHandler(SessionState session, WebBridge bridge, g4.c_2 continuation) {
        super(3, continuation);
        this.session = session;
        this.bridge = bridge;
    }

    public UpdateJsHandler(WebBridge bridge, g4.c_2 continuation) {
        this(null, bridge, continuation);
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public final Object n(Object result) {
        throw new UnsupportedOperationException("update");
    }
}
