/*
 * Two-way JSON message channel between native code and a web view. Incoming text goes to
 * onMessage, which parses a BridgeMessage and dispatches by type: requests and events run the
 * handler registered for their action in a coroutine on the shared scope, and responses or errors
 * clear the pending entry they answer. Outgoing messages go through sendToWeb, which serializes
 * them and posts a script to the view. Message ids come from nextId.
 */
package app.web;

import app.webview.ComeWebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.openvision.come.model.BridgeCode;
import com.openvision.come.model.BridgeMessage;
import com.openvision.come.model.BridgeMeta;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class WebBridge {

    public final ComeWebView webView;

    public final CoroutineScope scope;

    public final Gson gson;

    /**
     * Outstanding messages keyed by id; onMessage removes the entry that a response or error
     * answers.
     */
    public final ConcurrentHashMap pending;

    /**
     * Maps an action name to the Function3 run for incoming events and requests with that action.
     */
    public final ConcurrentHashMap handlers;

    public final AtomicInteger counter;

    /**
     * Forms the page global window.__ComeAppBridge__ that sendToWeb looks for.
     */
    public final String tag;

    public WebBridge(ComeWebView webView, CoroutineScope scope) {
        Gson gson = new Gson();
        this.webView = webView;
        this.scope = scope;
        this.gson = gson;
        this.pending = new ConcurrentHashMap();
        this.handlers = new ConcurrentHashMap();
        this.counter = new AtomicInteger(1);
        this.tag = "ComeAppBridge";
    }

    public final void sendEvent(String action, Serializable serializable) {

        sendToWeb(new BridgeMessage(nextId(), "event", action, serializable, new BridgeMeta(System.currentTimeMillis(), "native", null, 4, null)));
    }

    /**
     * Example: with the counter at 1, the id is n-, the current millis in base 36, then -1; the
     * counter keeps ids distinct within one bridge even in the same millisecond.
     */
    public final String nextId() {
        long now = System.currentTimeMillis();
        CharsKt.checkRadix(36);
        String val = "n-" + Long.toString(now, 36) + "-" + counter.getAndIncrement();
        return val;
    }

    public final void onMessage(String message) {
        Object response;


        // Null or empty input is ignored; malformed JSON is printed and dropped, and a parse that
        // yields null fails checkNotNull.
        if (message == null || message.length() == 0) {
            return;
        }

        try {
            Type messageType = (new BridgeMessageType()).getType();
            response = gson.fromJson(message, messageType);
            Intrinsics.checkNotNull(response);
        } catch (JsonSyntaxException e) {
            String warning = "Invalid JSON message from web: " + message;
            System.out.println(warning);

            return;
        }

        BridgeMessage bridgeMessage = (BridgeMessage) response;
        String tag = bridgeMessage.getType();


        // Case values are the String hash codes of the compared words, and equals guards against
        // collisions; any other type returns without effect.
        switch (tag.hashCode()) {
            case -340323263: {
                if (!tag.equals("response")) {
                    return;
                }
                break;
            }

            case 96784904: {
                if (!tag.equals("error")) {
                    return;
                }
                break;
            }

            case 96891546: {
                if (tag.equals("event")) {

                    Function3 handler = (Function3) handlers.get(bridgeMessage.getAction());
                    if (handler != null) {
                        // Events get no reply from here; the handler runs asynchronously on the
                        // bridge scope.
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BridgeEventAction(handler, bridgeMessage, null, 9));
                    }
                    return;

                } else {
                    return;
                }
            }


            case 1095692943: {
                if (tag.equals("request")) {

                    Function3 handler = (Function3) handlers.get(bridgeMessage.getAction());

                    if (handler != null) {
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BridgeRequestAction(handler, bridgeMessage, this, null, 6));


                    } else {

                        // With no handler, the reply is an error carrying INVALID_ACTION whose
                        // meta points back to the incoming id, so the page can match it.
                        String id = nextId();
                        String action = bridgeMessage.getAction();
                        Map error = MapsKt.mapOf(new kotlin.Pair("code", BridgeCode.INVALID_ACTION.getCode()), new kotlin.Pair("message", "No handler for action: " + bridgeMessage.getAction()));

                        BridgeMessage bridgeMessage2 = new BridgeMessage(id, "error", action, error, new BridgeMeta(null, null, bridgeMessage.getId(), 3, null));

                        sendToWeb(bridgeMessage2);

                    }
                    return;

                } else {
                    return;
                }
            }

            default: {
                return;
            }
        }

        // a response or error settles the pending request it answers
        BridgeMeta replyTo = bridgeMessage.getMeta();

        // replyTo names the message being answered; without meta or replyTo the message's own id
        // is used.
        String key = replyTo != null ? replyTo.getReplyTo() : null;

        String id = (key == null) ? bridgeMessage.getId() : key;

        pending.remove(id);
    }

    public final void sendToWeb(BridgeMessage data) {
        String payload = gson.toJson(data);

        // The payload goes in as a JavaScript object literal; the page's _handleMessage gets it
        // wrapped in a MessageEvent, otherwise window.postMessage sends it with target origin '*'.
        String script = "\n            (function() {\n                const message = new MessageEvent('message', { data: " + payload + " });\n                if (window.__" + this.tag + "__ && typeof window.__" + this.tag + "__._handleMessage === 'function') {\n                    window.__" + this.tag + "__._handleMessage(message);\n                } else if (window.postMessage) {\n                    window.postMessage(" + payload + ", '*');\n                }\n            })();\n        ";

        EvalTask evalTask = new EvalTask(this, StringsKt.trimIndent(script), 1);

        // Posting to the view runs the script on its UI thread, so sendToWeb can be called from
        // any thread.
        webView.post(evalTask);

    }

}
