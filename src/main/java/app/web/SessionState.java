package app.web;

import android.content.Context;

import com.openvision.come.model.Insets;

import java.util.ArrayList;

public final class SessionState {

    public final Context context;
    public final F4.d_2 scope;
    public WebBridge bridge;
    public Insets insets;
    public app.navigation.AppNavigator navigator;
    public ArrayList pending;

    public SessionState(Context context, F4.d_2 scope) {
        this.context = context;
        this.scope = scope;
        // pending starts as an empty list, never null; bridge, insets and navigator stay null
        // until assigned.
        this.pending = new ArrayList();
    }
}
