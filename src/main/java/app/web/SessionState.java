/*
 * Per-session holder: context and scope are fixed at construction, bridge, insets and navigator
 * start null until assigned, and pending starts as an empty list.
 */
package app.web;

import android.content.Context;

import com.openvision.come.model.Insets;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

public final class SessionState {

    public final Context context;
    public final CoroutineScope scope;
    public WebBridge bridge;
    public Insets insets;
    public app.navigation.AppNavigator navigator;
    public ArrayList pending;

    public SessionState(Context context, CoroutineScope scope) {
        this.context = context;
        this.scope = scope;
        this.pending = new ArrayList();
    }
}
