/*
 * Runs the guest-login request for a bridge message and turns its answer into session state.
 * invoke makes a fresh handler that holds the message data. invokeSuspend sends the install's
 * guest id and the page's challenge through ApiRepository. It then saves the access token, logs
 * the uid in to TDAnalytics and sets SessionState.loginType. The login response is the coroutine's
 * result.
 */
package app.auth;

import app.data.ApiRepository;
import app.data.LoginType;
import app.data.SessionState;

import cn.thinkingdata.analytics.TDAnalytics;

import com.openvision.come.model.ApiResponse;
import com.openvision.come.model.GuestLoginResponse;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

// Bridge handler for guestLogin: logs this install in as a guest with the challenge the page sends, saves the
// access token and the login type as start-up does, and answers the login result.
public final class GuestLoginHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public Object data;

    public int label;

    public GuestLoginHandler(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object data, Object message, Object continuation) {
        // A new handler per call keeps each message's label and data apart; only the data argument
        // is kept.
        GuestLoginHandler handler = new GuestLoginHandler(3, (Continuation) continuation);
        handler.data = data;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Label 0 is the first pass and is set to 1 before the request, so a resumed call skips
        // straight to reading the response, which arrives in result.
        if (label == 0) {
            label = 1;
            // A challenge is read only when data is a Map; other data, or a missing key, sends
            // null.
            String challenge = data instanceof Map ? (String) ((Map) data).get("challenge") : null;
            result = ApiRepository.INSTANCE.guestLogin(app.config.AppConfig.INSTANCE.getGuestLoginId(), challenge, this);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        // post throws when the answer has no data, so getData is not null here.
        GuestLoginResponse login = (GuestLoginResponse) ((ApiResponse) result).getData();
        if (login.getAccessToken() != null && !login.getAccessToken().isEmpty()) {
            SessionState.INSTANCE.saveAccessToken(login.getAccessToken());
            if (login.getUid() != null && !login.getUid().isEmpty()) {
                TDAnalytics.login(login.getUid());
            }
        }
        int status = login.getLoginStatus();
        // Status 1 gives Guest, 2 BlackUser and 3 NonGuest; anything else, such as 0, gives
        // Unknown. The type is set even when no token came back.
        SessionState.INSTANCE.setLoginType(status == 1 ? LoginType.Guest : status == 2 ? LoginType.BlackUser : status == 3 ? LoginType.NonGuest : LoginType.Unknown);
        return login;
    }
}
